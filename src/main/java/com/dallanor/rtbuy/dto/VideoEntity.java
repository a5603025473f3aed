/*
 * Public-field holder for one video file's id, title, path, duration and size.
 */
package com.dallanor.rtbuy.dto;

public class VideoEntity {
    /**
     * 视频文件ID
     */
    public int ID;
    /**
     * 文件标题
     */
    public String title;
    /**
     * 文件所在路径
     */
    public String filePath;
    /**
     * 时间长度
     */
    public int duration;
    /**
     * 文件大小
     */
    public int size;
}

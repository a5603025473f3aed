/*
 * Plays one of a set of preloaded short sounds, picked by keywords found in a type string.
 */
package com.dallanor.rtbuy.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dallanor.rtbuy.R;

public class SoundPoolSun {
	
	/**
	 * Static, so each new SoundPoolSun replaces the pool that every instance plays from.
	 */
	@SuppressWarnings("deprecation")
	private static SoundPool soundPool;
	
	@SuppressWarnings("deprecation")
	public SoundPoolSun(Context mContext){

		// With maxStreams 1, only one sound plays at a time, and a new play can stop the running
		// one, chosen by priority and then by age.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);   
		soundPool.load(mContext, R.raw.ling1, 0);
		soundPool.load(mContext, R.raw.ling2, 0);
		soundPool.load(mContext, R.raw.zrtq14, 0);
		soundPool.load(mContext, R.raw.zrtq16, 0);
		soundPool.load(mContext, R.raw.zrtq14, 0);
		
	}
	
	public void play(String type){
		

		// The sound IDs 1 to 4 used below follow the order of the load calls. The checks run
		// top-down, so a type containing both news1 and di1 plays sound 1, and type must not be
		// null.
		if(type.contains("news1"))
			soundPool.play(1, 1, 1, 0, 0, 1);
		else if(type.contains("news2"))
			soundPool.play(2, 1, 1, 0, 0, 1);
		else if(type.contains("di1"))
			soundPool.play(3, 1, 1, 0, 0, 1);
		else if(type.contains("di2"))
			soundPool.play(4, 1, 1, 0, 0, 1);
		else
			soundPool.play(4, 1, 1, 0, 0, 1);//默认为zrtq16
		
	}
	
	
}

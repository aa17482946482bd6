package com.renrerix.islamicspeachmalayalam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Wraps the app's default SharedPreferences to store home data, video lists and plain values. Home
 * data and video lists are turned into JSON with Gson and saved as strings, then parsed back on
 * read. Every method looks up the preferences again through the application context, so one
 * instance can be kept across screens. All keys share one store, so a video-list id equal to the
 * home-data key, or to a key used for an int, long or string, overwrites that entry.
 */
public class DataProcessor {
	private Context context;
	/**
	 * Key under which the JSON of the home data is stored.
	 */
	public String HomeDataObject="HomeData";
	public DataProcessor(Context context) {
		this.context = context;
	}


	/**
	 * Removes every key in the default preferences, not just those written by this class.
	 */
	public void clearAllPrefs(){
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor preferencesEditor = mPreferences.edit();
		try
		{
			preferencesEditor.clear();
			preferencesEditor.apply();
			preferencesEditor.commit();
		}catch (Exception e)
		{

		}
	}

	/**
	 * Does nothing when the key is absent.
	 */
	public void deletePrefs(String topic)
	{
		//Remove a single key from the shared preferences.
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor preferencesEditor = mPreferences.edit();
		try
		{
			if(mPreferences.contains(topic))
			{
				preferencesEditor.remove(topic);
				preferencesEditor.apply();
				preferencesEditor.commit();
			}
		}catch (Exception e){

		}

	}
	@SuppressLint("CommitPrefEdits")
	public void setHomeData(HomeData homeData) {
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor preferencesEditor = mPreferences.edit();
		Gson gson = new Gson();
		String json = gson.toJson(homeData);
		preferencesEditor.putString(HomeDataObject, json);
		preferencesEditor.commit();
	}

	/**
	 * Returns a new, empty HomeData when nothing has been saved yet, so callers never get null for
	 * a missing entry.
	 */
	public HomeData getHomeData() {
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		Gson gson = new Gson();
		String json = mPreferences.getString(HomeDataObject, null);
		if(json!=null) {
			return gson.fromJson(json, HomeData.class);
		}else{
			return new HomeData();
		}
	}

	@SuppressLint("CommitPrefEdits")
	public void setVideoList(ArrayList<HomeData.Block.Video> videoList,String id) {
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor preferencesEditor = mPreferences.edit();
		Gson gson = new Gson();
		// The full generic type is needed because Gson cannot recover the element type of the list
		// from the object at runtime.
		Type type = new TypeToken<ArrayList<HomeData.Block.Video>>(){}.getType();
		String json = gson.toJson(videoList,type);
		preferencesEditor.putString(id, json);
		preferencesEditor.commit();
	}

	/**
	 * Returns an empty list when the id has no saved list.
	 */
	public ArrayList<HomeData.Block.Video> getVideoList(String id) {
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		Gson gson = new Gson();
		Type type = new TypeToken<ArrayList<HomeData.Block.Video>>(){}.getType();
		String json = mPreferences.getString(id, null);
		if(json!=null) {
			return gson.fromJson(json, type);
		}else{
			return new ArrayList<HomeData.Block.Video>();
		}
	}

	public void setInt(String id,int intNumber) {
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor preferencesEditor = mPreferences.edit();
		preferencesEditor.putInt(id, intNumber);
		preferencesEditor.commit();
	}

	/**
	 * The second argument is the default returned when the key is missing.
	 */
	public int getInt(String id,int intNumber) {
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return mPreferences.getInt(id, intNumber);
	}

	public void setLong(String id,long longNumber) {
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor preferencesEditor = mPreferences.edit();
		preferencesEditor.putLong(id, longNumber);
		preferencesEditor.commit();
	}

	public long getLong(String id,long longNumber) {
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return mPreferences.getLong(id, longNumber);
	}

	public void setString(String id,String value) {
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor preferencesEditor = mPreferences.edit();
		preferencesEditor.putString(id, value);
		preferencesEditor.commit();
	}

	public String getString(String id,String value) {
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		return mPreferences.getString(id, value);
	}
}

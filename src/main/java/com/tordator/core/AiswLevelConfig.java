package com.tordator.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads a level config: an internal JSON file holding a list of levels, each a list of boxer
 * entries, e.g. [[{"mTeamColor":"Red"}],[{"mTeamColor":"Blue"}]].
 */
public class AiswLevelConfig
{
	public Array<AiswLevelElem> mBoxerArray;

	private AiswGameContext mAiswGameContext;

	public AiswLevelConfig(AiswGameContext aiswGameContext)
	{
		mAiswGameContext = aiswGameContext;
		mBoxerArray = new Array<AiswLevelElem>();
	}

	/**
	 * Fills mBoxerArray with the boxers of every level.
	 */
	public void readLevelConfig(String levelCfgPath)
	{
		mBoxerArray.clear();
		for (JsonValue level : readLevels(levelCfgPath))
		{
			addBoxers(level);
		}
	}

	/**
	 * Fills mBoxerArray with the boxers of level levelNum, counting from 0.
	 */
	public void readLevelConfig(String levelCfgPath, int levelNum)
	{
		mBoxerArray.clear();
		addBoxers(readLevels(levelCfgPath).get(levelNum));
	}

	private JsonValue readLevels(String levelCfgPath)
	{
		return new JsonReader().parse(Gdx.files.internal(levelCfgPath));
	}

	private void addBoxers(JsonValue level)
	{
		Json json = new Json();
		for (JsonValue boxer : level)
		{
			mBoxerArray.add(json.readValue(AiswLevelElem.class, boxer));
		}
	}
}

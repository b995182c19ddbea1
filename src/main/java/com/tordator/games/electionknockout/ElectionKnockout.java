/*
 * Starts the game: it creates the asset manager and the shared game context, restores the saved
 * GameState from external and then local storage, counts the launch, saves, and opens the
 * WelcomeScreen. Saved state is JSON stored as a string of hex digits. saveGameData writes that
 * format and create reads it back, so a change to one must be matched in the other. loadAssets
 * queues every texture, atlas and sound by path on the shared AssetManager. pause and resume stop
 * and restart the crowd or theme audio, depending on which screen flag the context holds. The ad
 * interface sits in a static field, so every instance shares it.
 */
package com.tordator.games.electionknockout;

import com.tordator.core.AiswGame;
import com.tordator.core.interfaces.AiswAd;
import com.tordator.games.electionknockout.screens.WelcomeScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.math.BigInteger;
import java.nio.charset.Charset;

public class ElectionKnockout extends AiswGame
{
	//Asset Manager
	public AssetManager mAssetManager;
	
	//Global Game Context
	public ElectionKnockoutGameContext mGameContext;
	
	//Ad Handler
	private static AiswAd mAiAd;
	
	//Flags
	public boolean mInitialLoadingComplete;
	
	public ElectionKnockout()
	{
		//Instantiate Asset Manager
		mAssetManager = new AssetManager();
		
		//Instantiate Game Context
		mGameContext = new ElectionKnockoutGameContext(mAssetManager);		
	}
	
	@Override
	public void create () 
	{
		//Call game context create
		mGameContext.create();
		
		//Initialize flags
		mGameContext.instructionsActive = false;
		
		//Get previous state if it exists
		boolean gameStateLoaded = false;
		// External storage is read first. The local read below runs afterwards, so when both files
		// load, the local state replaces the external one in mGameState.
		if(Gdx.files.isExternalStorageAvailable()){
			
			//Get handle for file
			FileHandle file = Gdx.files.external(mGameContext.mGameStateFile);
			
			if (file.exists()) {
			
				//Extract string from file
				String gameData = file.readString();
				
				// Decoding is inside the try too, so an odd-length or non-hex file is caught.
				try {
					StringBuilder output = new StringBuilder();
				    // Each pair of hex digits becomes one char, e.g. "7b" -> '{'.
				    for (int i = 0; i < gameData.length(); i+=2) {
				        String str = gameData.substring(i, i+2);
				        output.append((char)Integer.parseInt(str, 16));
				    }
				    
				    //Extract game state from file
					String gameDataStr = output.toString();
					Json json = new Json();
					
					//Turn string of game state into object
					mGameContext.mGameState = json.fromJson(GameState.class, gameDataStr);
					// Instructions show when the saved flag is false; for example, a state saved
					// with mInstructions false brings the instructions back on this launch.
					mGameContext.instructionsActive = !mGameContext.mGameState.mInstructions;
					// Set last, so an empty file, which parses to no state, is not taken as loaded.
					gameStateLoaded = true;
				}
				catch(Exception e){
					// A file that does not decode or parse leaves gameStateLoaded false, so a fresh
					// state is created below and written over the file.
					Gdx.app.debug("Invalid JSON FILE ", e.getMessage());
					System.out.println(e.getMessage());
				}
				
			}
		}
		// Repeats the external decode for the local file. gameStateLoaded is set here only on
		// success, so otherwise it keeps whatever the external block left.
		if(Gdx.files.isLocalStorageAvailable()){
			//Get handle for file
			FileHandle file = Gdx.files.local(mGameContext.mGameStateFile);
		
			if (file.exists()) {
				//Extract string from file
				String gameData = file.readString();
				try {
					StringBuilder output = new StringBuilder();
					for (int i = 0; i < gameData.length(); i+=2) {
					        String str = gameData.substring(i, i+2);
					        output.append((char)Integer.parseInt(str, 16));
					}
					    
					    //Extract game state from file
						String gameDataStr = output.toString();
						Json json = new Json();
						
						//Turn string of game state into object
						mGameContext.mGameState = json.fromJson(GameState.class, gameDataStr);
						mGameContext.instructionsActive = !mGameContext.mGameState.mInstructions;
						gameStateLoaded = true;
					}
					catch(Exception e){
						Gdx.app.debug("Invalid JSON FILE ", e.getMessage());
						System.out.println(e.getMessage());
					}
				}
			}

		// Reset before the check, so only a freshly built state marks a new game.
		mGameContext.mNewGame = false;
		
		if(!gameStateLoaded){
			// A fresh GameState has every flag false and zero games played. It is saved at once,
			// so the file exists before the count below changes it.
			mGameContext.mGameState = new GameState();
			mGameContext.mNewGame = true;
			mGameContext.instructionsActive = true;
			saveGameData();
		}
		
		//Add to the number of games played count
		mGameContext.mGameState.mNumGamesPlayed++;
		saveGameData();
		
		//Show Welcome Screen
		setScreen(new WelcomeScreen(this));
    }

	@Override
    public void render () 
	{
        super.render(); //important!
    }

	/**
	 * Only queues loads. An asset can be fetched from the AssetManager only after the manager has
	 * finished loading it.
	 */
	public void loadAssets()
	{
		//Default loading parameter for textures
		TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
		// Linear minification with mipmaps keeps PNGs smooth when drawn smaller than their source.
		// param goes to each PNG load, while the atlases load with default parameters.
		param.minFilter = Texture.TextureFilter.Linear;
		param.genMipMaps = true;
		
		// Launching Application:
		mAssetManager.load("boxer/Boxer_Torso_Red.pack", TextureAtlas.class);
		mAssetManager.load("boxer/Boxer_Punch_Left_Red.pack", TextureAtlas.class);
		mAssetManager.load("boxer/Boxer_Right_Red.pack", TextureAtlas.class);
		mAssetManager.load("boxer/Boxer_Punch_Idle_Red.pack", TextureAtlas.class);
		mAssetManager.load("boxer/Boxer_Head_Idle_Red.pack", TextureAtlas.class);
		mAssetManager.load("boxer/Boxer_Head_Left_Red.pack", TextureAtlas.class);
		mAssetManager.load("boxer/Boxer_Head_Right_Red.pack", TextureAtlas.class);
		mAssetManager.load("boxer/Boxer_Knockout1_Red.pack", TextureAtlas.class);
		mAssetManager.load("boxer/Boxer_Knockout2_Red.pack", TextureAtlas.class);
		mAssetManager.load("boxer/Boxer_Block_Red.pack", TextureAtlas.class);
		
		mAssetManager.load("boxer/Boxer_Torso_Blue.pack", TextureAtlas.class);
		mAssetManager.load("boxer/Boxer_Punch_Left_Blue.pack", TextureAtlas.class);
		mAssetManager.load("boxer/Boxer_Right_Blue.pack", TextureAtlas.class);
		mAssetManager.load("boxer/Boxer_Punch_Idle_Blue.pack", TextureAtlas.class);
		mAssetManager.load("boxer/Boxer_Head_Idle_Blue.pack", TextureAtlas.class);
		mAssetManager.load("boxer/Boxer_Head_Left_Blue.pack", TextureAtlas.class);
		mAssetManager.load("boxer/Boxer_Head_Right_Blue.pack", TextureAtlas.class);
		mAssetManager.load("boxer/Boxer_Block_Blue.pack", TextureAtlas.class);
		mAssetManager.load("boxer/Boxer_Knockout1_Blue.pack", TextureAtlas.class);
		mAssetManager.load("boxer/Boxer_Knockout2_Blue.pack", TextureAtlas.class);
		
		mAssetManager.load("player/Player_Punch_Idle_Blue.pack", TextureAtlas.class);
		mAssetManager.load("player/Player_Punch_Right_Blue.pack", TextureAtlas.class);
		mAssetManager.load("player/Player_Punch_Left_Blue.pack", TextureAtlas.class);
		mAssetManager.load("player/Player_Punch_Block_Blue.pack", TextureAtlas.class);
		mAssetManager.load("player/Player_Celebrate_Blue.pack", TextureAtlas.class);
		mAssetManager.load("player/PlayerHit.png", Texture.class, param);
		
		mAssetManager.load("player/Player_Punch_Idle_Red.pack", TextureAtlas.class);
		mAssetManager.load("player/Player_Punch_Right_Red.pack", TextureAtlas.class);
		mAssetManager.load("player/Player_Punch_Left_Red.pack", TextureAtlas.class);
		mAssetManager.load("player/Player_Punch_Block_Red.pack", TextureAtlas.class);
		mAssetManager.load("player/Player_Celebrate_Red.pack", TextureAtlas.class);
		
		mAssetManager.load("popups/SoundOn.png", Texture.class, param);
		mAssetManager.load("popups/SoundOff.png", Texture.class, param);
		mAssetManager.load("popups/Back.png", Texture.class, param);
		
		mAssetManager.load("popups/RoundCard_1.png", Texture.class, param);
		mAssetManager.load("popups/RoundCard_2.png", Texture.class, param);
		mAssetManager.load("popups/RoundCard_3.png", Texture.class, param);
		mAssetManager.load("popups/RoundCard_4.png", Texture.class, param);
		mAssetManager.load("popups/RoundCard_5.png", Texture.class, param);
		mAssetManager.load("popups/RoundCard_6.png", Texture.class, param);
		mAssetManager.load("popups/RoundCard_7.png", Texture.class, param);
		mAssetManager.load("popups/RoundCard_8.png", Texture.class, param);
		mAssetManager.load("popups/RoundCard_9.png", Texture.class, param);
		mAssetManager.load("popups/RoundCard_10.png", Texture.class, param);
		mAssetManager.load("popups/Timer_Border.png", Texture.class, param);
		
		mAssetManager.load("buttons/Red_Team.png", Texture.class, param);
		mAssetManager.load("buttons/Blue_Team.png", Texture.class, param);
		
		mAssetManager.load("backgrounds/ElectionKnockoutBackground.png", Texture.class, param);
		mAssetManager.load("backgrounds/BlueBackground.png", Texture.class, param);
		
		mAssetManager.load("backgrounds/LeftInstructions.png", Texture.class, param);
		mAssetManager.load("backgrounds/RightInstructions.png", Texture.class, param);
		mAssetManager.load("backgrounds/BlockInstructions.png", Texture.class, param);
		
		mAssetManager.load("gamepad/Background_16x9.png", Texture.class, param);
		mAssetManager.load("gamepad/LifeBar.pack", TextureAtlas.class);
		mAssetManager.load("gamepad/Timer.pack", TextureAtlas.class);
		
		// Sound clips are decoded into memory and Music is streamed. Code that fetches these paths
		// must ask the AssetManager for the same type they were loaded as.
		mAssetManager.load("sounds/election_knockout_theme_song.mp3", Sound.class);
		mAssetManager.load("sounds/ek_crowd_cheer_knockout.mp3", Music.class);
		mAssetManager.load("sounds/election_knockout_crowd_noise.mp3", Music.class);
		mAssetManager.load("sounds/ek_fight.mp3", Music.class);
		
		mAssetManager.load("sounds/ek_red_game_over.mp3", Sound.class);
		mAssetManager.load("sounds/ek_blue_game_over.mp3", Sound.class);
		
		String blueStartSound = "sounds/ek_blue_start_";
		// Queues ek_blue_start_0.mp3 through ek_blue_start_3.mp3; the red loop below does the same
		// with the red prefix.
		for(int i = 0; i < 4; i++){
			String blueStartStr = blueStartSound + Integer.toString(i) + ".mp3";
			mAssetManager.load(blueStartStr, Music.class);
		}
		
		String redStartSound = "sounds/ek_red_start_";
		for(int i = 0; i < 4; i++){
			String redStartStr = redStartSound + Integer.toString(i) + ".mp3";
			mAssetManager.load(redStartStr, Music.class);
		}
		
		String hitSound = "sounds/ek_hit_sound_";
		// i runs from 0 to 12, queuing 13 blue and 13 red clips, from ek_hit_sound_blue_0.mp3 up
		// to ek_hit_sound_red_12.mp3.
		for(int i = 0; i < 13; i++){
			String blueHitStr = hitSound + "blue" + "_" + Integer.toString(i) + ".mp3";
			mAssetManager.load(blueHitStr, Music.class);
			
			String redHitStr = hitSound + "red" + "_" + Integer.toString(i) + ".mp3";
			mAssetManager.load(redHitStr, Music.class);
		}
		
		String roundStr = "sounds/ek_round_0";
		// Rounds 1 to mNumRounds - 1 get a zero after "round_". If mNumRounds were 10, this queues
		// ek_round_01 to ek_round_09, and the lines below add ek_round_10 with no extra zero.
		for(int i = 0 ; i < mGameContext.mNumRounds - 1; i++){
			String roundSoundStr = roundStr + Integer.toString(i + 1) + ".mp3";
			mAssetManager.load(roundSoundStr, Sound.class);
		}
		roundStr = "sounds/ek_round_";
		String roundSoundStr = roundStr + Integer.toString(mGameContext.mNumRounds) + ".mp3";
		mAssetManager.load(roundSoundStr, Sound.class);
	
		mAssetManager.load("popups/Settings_Background.png", Texture.class, param);
		mAssetManager.load("popups/RateMe_Rounded.png", Texture.class, param);
		mAssetManager.load("popups/RateButton_Rounded.png", Texture.class, param);
		mAssetManager.load("popups/NoThanks_Rounded.png", Texture.class, param);
		mAssetManager.load("popups/close_icon.png", Texture.class, param);
		mAssetManager.load("popups/TVA_Game.png", Texture.class, param);
	}
	
	@Override
    public void resize (int width, int height) 
	{
	}

	@Override
    public void pause () 
	{
		// Stop the crowd background sound if enabled and game is on.
		if(mGameContext.mGamePreferences.isSoundEffectsEnabled() && mGameContext.mGameScreenActive){
			// Needs both sound effects on and the game screen flag set. The theme check below is
			// separate, so both tracks pause if both flags are set.
			mGameContext.mBackgroundCrowdSound.pause();
		}
		
		// Stop the theme song if enabled and welcome screen is active.
		if(mGameContext.mGamePreferences.isSoundEffectsEnabled() && mGameContext.mWelcomeScreenActive){
			mGameContext.mThemeMusic.pause();
		}
	}
	
	@Override
    public void resume () 
	{
		//Restart the crowd background sound if settings permit and if on the game screen
		if(mGameContext.mGamePreferences.isSoundEffectsEnabled() && mGameContext.mGameScreenActive){
			// Uses the same two tests as pause, reading the preference again at resume time.
			mGameContext.mBackgroundCrowdSound.play();
		}
			
		// Start the theme song if enabled and if on welcome screen
		if(mGameContext.mGamePreferences.isSoundEffectsEnabled() && mGameContext.mWelcomeScreenActive){
			mGameContext.mThemeMusic.play();
		}
	}
	
	@Override
    public void dispose () 
	{
		//Call global game context dispose()
		mGameContext.dispose();
		
		// Saved after the context is disposed. saveGameData reads only mGameState and
		// mGameStateFile from the context.
		saveGameData();
	}

	public void saveGameData(){
		// Local storage is checked second, so it wins when both are available. This matches
		// create, where the local file is read last.
		FileHandle file = null;
		if(Gdx.files.isExternalStorageAvailable()){
			file = Gdx.files.external(mGameContext.mGameStateFile);
		}
		if(Gdx.files.isLocalStorageAvailable()){
			file = Gdx.files.local(mGameContext.mGameStateFile);
		}
		
		//Turn game state into json object
		if(file != null){
			Json json = new Json();
			// No class names are written, and with prototypes off, fields equal to their defaults
			// are still written, so every GameState field appears. The output is standard JSON
			// with quoted names.
			json.setTypeName(null);
		    json.setUsePrototypes(false);
		    json.setIgnoreUnknownFields(true);
		    json.setOutputType(JsonWriter.OutputType.json);
		    
		    //Save current game state to file
		    String gameData = json.toJson(mGameContext.mGameState);
		    // BigInteger with signum 1 reads the bytes as one positive number, and %x prints it as
		    // lowercase hex, two digits per byte, which create decodes pair by pair. For example,
		    // JSON starting with {" begins 7b22.
		    String data = String.format("%040x", new BigInteger(1, gameData.getBytes(Charset.defaultCharset())));
		    // false makes the write replace the previous file instead of appending to it.
		    file.writeString(data, false);
		}
	}
	
	/**
	 * Stores the interface in the static field and turns ads on at once. A null argument throws at
	 * the setAdsEnabled call.
	 */
	public void setAdInterface(AiswAd adInterface)
	{
		mAiAd = adInterface;
		mAiAd.setAdsEnabled(true);
	}
	
	public AiswAd getAdInterface()
	{
		// Returns null until setAdInterface has been called.
		return mAiAd;
	}
}

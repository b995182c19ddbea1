/*
 * Runs the whole game on the headless backend and checks its saved state file and which music
 * pause and resume reach. The state file holds UTF-8 JSON written as hex digits, and readState
 * decodes it the same way to see what the game wrote. Each test names its own file under
 * target/test-state and deletes it first, so the game starts with no saved state.
 */
package com.tordator.games.electionknockout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tordator.HeadlessGame;
import com.tordator.HeadlessGame.Recorder;
import com.tordator.games.electionknockout.desktop.DesktopAiAd;
import com.tordator.games.electionknockout.screens.GameScreen;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

public class ElectionKnockoutTest
{
	@Before
	public void setUp()
	{
		HeadlessGame.start();
	}

	private static FileHandle stateFile(String name)
	{
		FileHandle file = Gdx.files.local("target/test-state/" + name);
		file.delete();
		return file;
	}

	private static GameState readState(FileHandle file)
	{
		// The hex text is parsed as one number and turned back into bytes; the JSON opens with
		// '{', byte 0x7b, whose top bit is clear, so no sign byte is added in front.
		String json = new String(new BigInteger(file.readString(), 16).toByteArray(), StandardCharsets.UTF_8);
		return new Json().fromJson(GameState.class, json);
	}

	@Test
	public void savedStateIsCountedAndReadBackAndSavedOnDispose()
	{
		FileHandle file = stateFile("count.dat");
		ElectionKnockout game = HeadlessGame.create("count.dat", new DesktopAiAd());
		assertTrue(game.mGameContext.mNewGame);
		assertTrue(game.mGameContext.instructionsActive);
		// The first run writes its state at once, counting this game as 1.
		assertEquals(1, readState(file).mNumGamesPlayed);

		game.mGameContext.mGameState.mInstructions = true;
		game.dispose();
		// dispose writes the changed instructions flag back to the file.
		assertTrue(readState(file).mInstructions);

		ElectionKnockout again = HeadlessGame.create("count.dat", new DesktopAiAd());
		// A second create reads that file, counts itself as the second game and writes 2 back.
		assertFalse(again.mGameContext.mNewGame);
		assertFalse(again.mGameContext.instructionsActive);
		assertEquals(2, again.mGameContext.mGameState.mNumGamesPlayed);
		assertEquals(2, readState(file).mNumGamesPlayed);
	}

	@Test
	public void unreadableStateFileGivesAFreshState()
	{
		// External storage is pointed at the local file, so both of create()'s reads meet it.
		Files files = Gdx.files;
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
			(proxy, method, args) -> method.getName().equals("external") ? files.local((String) args[0]) : method.invoke(files, args));
		// Broken JSON, an odd length, a non-hex digit and an empty file.
		for (String data : new String[] {String.format("%x", new BigInteger(1, "{mNumGamesPlayed:".getBytes(StandardCharsets.UTF_8))), "7b2", "7bzz", ""})
		{
			FileHandle file = stateFile("broken.dat");
			file.writeString(data, false);

			ElectionKnockout game = HeadlessGame.create("broken.dat", new DesktopAiAd());
			// Every case must end as a new game counted 1, with that fresh state written over the
			// bad data.
			assertTrue(game.mGameContext.mNewGame);
			assertTrue(game.mGameContext.instructionsActive);
			assertEquals(1, readState(file).mNumGamesPlayed);
		}
		// Puts the real files back for the tests that follow.
		Gdx.files = files;
	}

	@Test
	public void pauseAndResumeTheThemeOnTheWelcomeScreenAndTheCrowdInTheFight()
	{
		stateFile("pause.dat");
		ElectionKnockout game = HeadlessGame.loaded("pause.dat", new DesktopAiAd());
		Recorder theme = new Recorder();
		game.mGameContext.mThemeMusic = theme.proxy(Music.class);
		game.pause();
		game.resume();
		// The recorder logs only method names, so this is one pause followed by one play.
		assertEquals("[pause, play]", theme.calls.toString());

		game.mGameContext.instructionsActive = false;
		// With instructions off, clicking the red team button leads to the fight screen.
		HeadlessGame.click(game, HeadlessGame.image("buttons/Red_Team.png"));
		assertTrue(game.getScreen() instanceof GameScreen);
		Recorder crowd = new Recorder();
		game.mGameContext.mBackgroundCrowdSound = crowd.proxy(Music.class);
		theme.calls.clear();
		game.pause();
		game.resume();
		assertEquals("[pause, play]", crowd.calls.toString());
		// In the fight only the crowd is paused and played; the theme gets no call.
		assertTrue(theme.calls.isEmpty());
	}
}

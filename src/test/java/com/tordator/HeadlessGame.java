package com.tordator;

import com.tordator.core.interfaces.AiswAd;
import com.tordator.games.electionknockout.ElectionKnockout;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the game on libGDX's headless backend, frame by frame on the test's thread: a 540x960
 * screen, 30 frames a second, a stand-in GL that accepts every call, and input whose processor
 * the test touches.
 */
public final class HeadlessGame
{
	public static final int   WIDTH = 540;
	public static final int   HEIGHT = 960;
	public static final float FRAME = 1f / 30f;

	private static HeadlessApplication sApp;
	private static InputProcessor sInput;

	private HeadlessGame()
	{
	}

	/**
	 * Starts libGDX once; with no update rate its own loop ends at once and the test runs frames.
	 */
	public static synchronized void start()
	{
		if (sApp == null)
		{
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1;
			sApp = new HeadlessApplication(new ApplicationAdapter() {}, config);
		}
		Gdx.app = sApp;
		Gdx.gl = Gdx.gl20 = new Recorder().answer("glCreate", 1).answer("glGen", 1).proxy(GL20.class);
		Gdx.graphics = new MockGraphics()
		{
			public int getWidth() { return WIDTH; }
			public int getHeight() { return HEIGHT; }
			public float getDeltaTime() { return FRAME; }
		};
		Gdx.input = new MockInput()
		{
			public void setInputProcessor(InputProcessor processor) { sInput = processor; }
			public InputProcessor getInputProcessor() { return sInput; }
		};
		Gdx.app.getPreferences("AiswPreferences").clear();
		Gdx.app.getPreferences("AiswPreferences").flush();
	}

	/**
	 * Makes libGDX report an Android device, as the Android start does.
	 */
	public static void asAndroid()
	{
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
			(proxy, method, args) -> method.getName().equals("getType") ? Application.ApplicationType.Android : method.invoke(sApp, args));
	}

	/**
	 * A game as a start makes it, with its saved state in target/ under the given name.
	 */
	public static ElectionKnockout create(String stateName, AiswAd ad)
	{
		ElectionKnockout game = new ElectionKnockout();
		game.mGameContext.mGameStateFile = "target/test-state/" + stateName;
		game.setAdInterface(ad);
		game.create();
		return game;
	}

	/**
	 * One frame as the backend runs it: posted runnables first, then render.
	 */
	public static void frame(ElectionKnockout game)
	{
		sApp.executeRunnables();
		game.render();
	}

	public static void run(ElectionKnockout game, float seconds)
	{
		for (float t = 0f; t < seconds; t += FRAME)
		{
			frame(game);
		}
	}

	/**
	 * Runs frames until the condition holds (assets load on a thread of their own), failing after
	 * a minute.
	 */
	public static void runUntil(ElectionKnockout game, BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
			frame(game);
		}
	}

	/**
	 * Starts the game and runs it until the welcome screen has loaded its assets.
	 */
	public static ElectionKnockout loaded(String stateName, AiswAd ad)
	{
		ElectionKnockout game = create(stateName, ad);
		runUntil(game, () -> game.mInitialLoadingComplete);
		return game;
	}

	public static void touchDown(float x, float y)
	{
		sInput.touchDown((int) x, HEIGHT - (int) y, 0, 0);
	}

	public static void touchUp(float x, float y)
	{
		sInput.touchUp((int) x, HEIGHT - (int) y, 0, 0);
	}

	/**
	 * The stage of the screen showing: the input processor the screen set, or the stage in it.
	 */
	public static Stage stage()
	{
		if (sInput instanceof Stage) return (Stage) sInput;
		for (InputProcessor processor : ((InputMultiplexer) sInput).getProcessors())
		{
			if (processor instanceof Stage) return (Stage) processor;
		}
		return null;
	}

	/**
	 * The last image on the stage that shows the texture read from this file.
	 */
	public static Image image(String path)
	{
		Image found = null;
		for (Actor actor : stage().getActors())
		{
			if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable)
			{
				TextureData data = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture().getTextureData();
				if (((FileTextureData) data).getFileHandle().path().equals(path)) found = (Image) actor;
			}
		}
		return found;
	}

	public static Label label(String text)
	{
		for (Actor actor : stage().getActors())
		{
			if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return (Label) actor;
		}
		return null;
	}

	/**
	 * Touches the actor's centre (y counted from the bottom) and lets its press animation run.
	 */
	public static void click(ElectionKnockout game, Actor actor)
	{
		float x = actor.getX() + (actor.getWidth() / 2f);
		float y = actor.getY() + (actor.getHeight() / 2f);
		touchDown(x, y);
		touchUp(x, y);
		run(game, 0.3f);
	}

	/**
	 * An interface that records the calls it gets and answers with zeroes, falses and nulls, or
	 * with a value given for a method name's start. Shaders compile and link.
	 */
	public static class Recorder implements InvocationHandler
	{
		public final List<String> calls = new ArrayList<String>();
		private final List<Object[]> answers = new ArrayList<Object[]>();

		public Recorder answer(String methodStart, Object value)
		{
			answers.add(new Object[] {methodStart, value});
			return this;
		}

		@SuppressWarnings("unchecked")
		public <T> T proxy(Class<T> type)
		{
			return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this);
		}

		public boolean called(String name)
		{
			return calls.contains(name);
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
		{
			calls.add(method.getName());
			if (args != null && args.length == 3 && args[2] instanceof IntBuffer
				&& (args[1].equals(GL20.GL_COMPILE_STATUS) || args[1].equals(GL20.GL_LINK_STATUS)))
			{
				((IntBuffer) args[2]).put(0, 1);
			}
			for (Object[] answer : answers)
			{
				if (method.getName().startsWith((String) answer[0])) return answer[1];
			}
			Class<?> type = method.getReturnType();
			if (type == boolean.class) return false;
			if (type == int.class) return 0;
			if (type == float.class) return 0f;
			if (type == long.class) return 0L;
			return null;
		}
	}
}

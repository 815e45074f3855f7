/*
 * Maps widget tags to widget classes and builds widgets from config tables. The static block
 * resolves each class by name and registers it under its tag. register stores keys in upper case
 * and instantiate looks them up in upper case, so tags match in any letter case. instantiate
 * creates an instance through the no-argument constructor and loads its attributes from the
 * config. It returns null, after logging, when the tag is unknown or creation fails. create and
 * createWidget both go through instantiate; createWidget takes the tag from the config's class
 * entry.
 */
package unnamed;

import java.util.Hashtable;

public final class WidgetFactory implements ElementFactory {

	/**
	 * The tag comes from the "class" entry of the config, and attributes are loaded again on the
	 * returned widget.
	 */
	public static Widget createWidget(ConfigTable config, ResourcePath resourcePath) {
		Widget component = instantiate(config.getString("class"), config, resourcePath);
		component.loadAttributes(config, resourcePath);
		
		return component;
	}

	/**
	 * Maps each upper-cased tag to its Class; a second register under the same tag replaces the
	 * first.
	 */
	private static Hashtable registry = new Hashtable();

	private static Class buttonClass;
	private static Class listButtonClass;
	private static Class rectButtonClass;
	private static Class sliderClass;
	private static Class checkboxClass;
	private static Class imageClass;
	private static Class listClass;
	private static Class stringClass;
	private static Class animationClass;
	private static Class intClass;
	private static Class timerClass;
	private static Class rectClass;
	private static Class textClass;
	private static Class localeStringClass;
	private static Class localeTextClass;
	private static Class animatedButtonClass;
	private static Class tilesClass;
	private static Class tiledButtonClass;
	private static Class tiledFrameClass;
	private static Class animatorClass;
	private static Class stateImageClass;
	private static Class progressRectClass;

	// widget classes are resolved by name so that each tag maps to its implementation
	static {
		// Every cache field is still null when this block runs, so each class is loaded here once
		// and kept in its field. A missing class aborts the whole block.
		Class button;
		if(buttonClass == null) {
			button = loadClass("unnamed.TiledSprite");
			buttonClass = button;
		} else {
			button = buttonClass;
		}

		register("button", button);

		Class listButton;
		if(listButtonClass == null) {
			listButton = loadClass("unnamed.EventActor");
			listButtonClass = listButton;
		} else {
			listButton = listButtonClass;
		}

		register("listbutton", listButton);

		Class rectButton;
		if(rectButtonClass == null) {
			rectButton = loadClass("unnamed.StateColorBox");
			rectButtonClass = rectButton;
		} else {
			rectButton = rectButtonClass;
		}

		register("rectbutton", rectButton);

		Class slider;
		if(sliderClass == null) {
			slider = loadClass("unnamed.Slider");
			sliderClass = slider;
		} else {
			slider = sliderClass;
		}

		register("slider", slider);

		Class checkbox;
		if(checkboxClass == null) {
			checkbox = loadClass("unnamed.Checkbox");
			checkboxClass = checkbox;
		} else {
			checkbox = checkboxClass;
		}

		register("checkbox", checkbox);

		Class image;
		if(imageClass == null) {
			image = loadClass("unnamed.ScaledImage");
			imageClass = image;
		} else {
			image = imageClass;
		}

		register("image", image);

		Class list;
		if(listClass == null) {
			list = loadClass("unnamed.ItemGroup");
			listClass = list;
		} else {
			list = listClass;
		}

		register("list", list);

		Class string;
		if(stringClass == null) {
			string = loadClass("unnamed.TextLabel");
			stringClass = string;
		} else {
			string = stringClass;
		}

		register("string", string);

		Class animation;
		if(animationClass == null) {
			animation = loadClass("unnamed.SpriteSheetAnimation");
			animationClass = animation;
		} else {
			animation = animationClass;
		}

		register("animation", animation);

		Class intWidget;
		if(intClass == null) {
			intWidget = loadClass("unnamed.Score");
			intClass = intWidget;
		} else {
			intWidget = intClass;
		}

		// Tag int builds a Score, the type PlayScreen casts its score widgets to.
		register("int", intWidget);

		Class timer;
		if(timerClass == null) {
			timer = loadClass("unnamed.RangeTween");
			timerClass = timer;
		} else {
			timer = timerClass;
		}

		// Tag timer builds a RangeTween, the type PlayScreen casts its timer and qhand widgets to.
		register("timer", timer);

		Class rect;
		if(rectClass == null) {
			rect = loadClass("unnamed.BorderedBox");
			rectClass = rect;
		} else {
			rect = rectClass;
		}

		register("rect", rect);

		Class text;
		if(textClass == null) {
			text = loadClass("unnamed.WrappedLabel");
			textClass = text;
		} else {
			text = textClass;
		}

		register("text", text);

		Class localeString;
		if(localeStringClass == null) {
			localeString = loadClass("unnamed.LocalizedStringLabel");
			localeStringClass = localeString;
		} else {
			localeString = localeStringClass;
		}

		register("localestring", localeString);

		Class localeText;
		if(localeTextClass == null) {
			localeText = loadClass("unnamed.LocalizedLabel");
			localeTextClass = localeText;
		} else {
			localeText = localeTextClass;
		}

		register("localetext", localeText);

		Class animatedButton;
		if(animatedButtonClass == null) {
			animatedButton = loadClass("unnamed.AnimatedButton");
			animatedButtonClass = animatedButton;
		} else {
			animatedButton = animatedButtonClass;
		}

		register("animatedbutton", animatedButton);

		Class tiles;
		if(tilesClass == null) {
			tiles = loadClass("unnamed.TileGrid");
			tilesClass = tiles;
		} else {
			tiles = tilesClass;
		}

		register("tiles", tiles);

		Class tiledButton;
		if(tiledButtonClass == null) {
			tiledButton = loadClass("unnamed.TiledButton");
			tiledButtonClass = tiledButton;
		} else {
			tiledButton = tiledButtonClass;
		}

		register("tiledbutton", tiledButton);

		Class tiledFrame;
		if(tiledFrameClass == null) {
			tiledFrame = loadClass("unnamed.SpriteImage");
			tiledFrameClass = tiledFrame;
		} else {
			tiledFrame = tiledFrameClass;
		}

		register("tiledframe", tiledFrame);

		Class animator;
		if(animatorClass == null) {
			// Tag animator builds a plain Container.
			animator = loadClass("unnamed.Container");
			animatorClass = animator;
		} else {
			animator = animatorClass;
		}

		register("animator", animator);

		Class stateImage;
		if(stateImageClass == null) {
			stateImage = loadClass("unnamed.FrameWidget");
			stateImageClass = stateImage;
		} else {
			stateImage = stateImageClass;
		}

		register("stateimage", stateImage);

		Class progressRect;
		if(progressRectClass == null) {
			progressRect = loadClass("unnamed.ProgressBar");
			progressRectClass = progressRect;
		} else {
			progressRect = progressRectClass;
		}

		register("progressrect", progressRect);
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError. Because that is an Error, it leaves
	 * the static block unwrapped, WidgetFactory fails to initialize, and later uses get
	 * NoClassDefFoundError.
	 */
	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Public, so other code can add tags or replace the built-in ones after the static block has
	 * run.
	 */
	public static void register(String key, Class widgetClass) {
		registry.put(key.toUpperCase(), widgetClass);
	}

	/**
	 * Class.newInstance needs an accessible no-argument constructor. Any Exception, including a
	 * ClassCastException for a class that is not a Widget, is logged and gives null.
	 */
	private static Widget instantiate(String key, ConfigTable config, ResourcePath resourcePath) {
		Class cls = (Class)registry.get(key.toUpperCase());
		if(cls != null) {
			try {
				Widget widget = (Widget)cls.newInstance();
				widget.loadAttributes(config, resourcePath);
				
				return widget;
			} catch (Exception e) {
				Log.logException(e);
			}
		}

		return null;
	}

	/**
	 * The key is the tag itself, matched in any letter case, and an unknown tag gives null.
	 */
	@Override
	public final Widget create(String key, ConfigTable config, ResourcePath resourcePath) {
		return instantiate(key, config, resourcePath);
	}
}

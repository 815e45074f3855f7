package unnamed;

/**
 * Base for a scene: init must run before ticking, drawing, input or reset, because the item group,
 * dispatcher and audio player are created there. A scene with no owner is a root scene.
 */
public abstract class GameScene implements WidgetFilter, Expirable, Updatable, Drawer, ScreenListener
{
   public ResourcePath model = null;
   public AudioPlayer board = null;
   public Object owner = null;
   protected ExpiringList dispatcher = null;
   private ItemGroup sceneManager = null;
   private boolean suspended = false;
   private boolean inputEnabled = true;
   private boolean eventsEnabled = true;
   private boolean running = false;
   private boolean active = true;
   private ConfigTable properties = new ConfigTable();

   /**
    * The last flag is true for pushScene and false for replaceScene. The manager uses it to tell a
    * push from a replacement.
    */
   public static void switchScene(GameScene who, boolean par, boolean trans_to)
   {
         ScreenManager.getInstance().pushScreen(who, par, trans_to);
   }
      
   public final Widget findComponent(String v1)
   {
       return sceneManager.findByName(v1);
   }

   public final Tween startAnimation(long duration, long delay, BaseGameEvent event, Animatable task)
   {
      return startAnimation(duration, delay, event, new Animatable[] { task });
   }

   public final Tween startAnimation(long duration, long delay, BaseGameEvent event,
         Animatable first, Animatable second)
   {
      return startAnimation(duration, delay, event, new Animatable[] { first, second });
   }

   /**
    * The tween is added as a listener before its tasks, listener and start are set, so the scene
    * ticks it from then on. delay is its start offset.
    */
   public final Tween startAnimation(long duration, long delay, BaseGameEvent event,
         Animatable[] tasks)
   {
      Tween tween = new Tween(duration);
      tween.owner = this;
      tween.setOffset(delay);
      addListener(tween);
      int i;

      for (i = 0; i < tasks.length; ++i)
          tween.addTask(tasks[i]);

      tween.setListener(event);
      tween.begin();
      return tween;
   }

   public final Tween scheduleEvent(long delay, BaseGameEvent event)
   {
      return sceneManager.startAction(delay, event);
   }

   public final Tween startAnimation(long duration, Animatable task)
   {
      return startAnimation(duration, 0, null, new Animatable[] { task });
   }

   /**
    * Forwards only when the owner is a Drawer. A root scene draws nothing here.
    */
   public final void draw(int x, int y, int w, int h)
   {
       if ((owner == null) || !(owner instanceof Drawer));
       else ((Drawer) owner).draw(x, y, w, h);
   }

   /**
    * Nothing advances while paused or after reset. Listeners tick before entities.
    */
   public void tick(long v1)
   {
      if (running) {
          dispatcher.tick(v1);
          sceneManager.tick(v1);
      }
   }

   public final void addEntity(SelectableItem v1)
   {
       sceneManager.select(v1);
   }

   /**
    * Sets the back references that reset later clears. After a reset, this must run again before
    * the scene is reused.
    */
   public final void init(ResourcePath v1)
   {
       model   = v1;
       sceneManager = new ItemGroup();
       sceneManager.parent = this;
       sceneManager.activate();
       dispatcher = new ExpiringList();
       dispatcher.owner = this;
       board = AudioPlayer.getPlayer(model);
       board.owner = this;
   }

   public final void pushScene(GameScene v1)
   {
       switchScene(v1, false, true);
   }


   /**
    * Giving the child an owner makes it non-root, so it takes messages through accept.
    */
   public final void pushScene(GameScene v1, boolean v2)
   {
           v1.owner = this;
           switchScene(v1, v2, true);
   }

   public final void draw(Graphics v1)
   {
      sceneManager.renderAtPosition(v1);
   }

   public final void setSuspended(boolean v1)
   {
       suspended = v1;
   }

   /**
    * Only an active root scene can report done, and only once its audio player reports done.
    */
   public final boolean isDone()
   {
       if (!active)
           return false;
       else if (((isRoot())) && ((board != null) && board.isDone()))
           return true;
       else return false;
   }

   public final boolean matches(Widget v1)
   {
       return sceneManager.matches(v1);
   }

   /**
    * Root scenes refuse every message. Otherwise the checks run in a fixed order, and the first
    * one that handles the message wins.
    */
   public boolean accept(Message v1)
   {
      if ((inputEnabled) && (eventsEnabled) && ((!isRoot())))
      {
         if ((v1 instanceof BaseGameEvent) && handleEvent((BaseGameEvent) v1))
            return true;

         if ((v1 instanceof LicenseState) && (this instanceof MessageFilter)
               && ((MessageFilter) this).accept((LicenseState) v1))
            return true;

         if ((v1 instanceof DirtyEvent) && (sceneManager != null)
               && sceneManager.accept(v1))
            return true;

         // A pick result from the owner is returned as is, even when it is false.
         if ((v1 instanceof PickEvent) && (owner instanceof EventFilter))
            return ((EventFilter) owner).accept(v1);

         return false;
      } else
         return false;
   }

   /**
    * Type -1 finishes the screen manager and type 0 resets this scene. Any other type is reported
    * as unhandled.
    */
   public boolean handleEvent(BaseGameEvent v1)
   {
       boolean v2 = false;
      switch (v1.getType()) {
      case -1:
          ScreenManager.getInstance().finish();
          v2 = true;
          break;
      case 0:
          reset();
          v2 = true;
         break;
      default:
         v2 = false;
         break;
      }
      return v2;
   }

   public final boolean addListener(Updatable v1)
   {
      return dispatcher.add(v1);
   }

   public final void replaceScene(GameScene v1, boolean v2, boolean v3)
   {
        v1.owner = this;
        switchScene(v1, v2, false);
   }

   public final void exitWithEvent(BaseGameEvent v1)
   {
      // Kept before reset, because reset clears owner.
      Object v2 = owner;
      reset();
      if ((v2 == null) || !(v2 instanceof ScreenListener))
        ;
      else
         ((ScreenListener) v2).accept(v1);
        
   }

   public final void setInputEnabled(boolean v1)
   {
       // Redraws only when the flag actually changes.
       if (inputEnabled ^ v1)
       {
           restore();
       }

       inputEnabled = v1;
   }

   public final boolean loadSceneFile(String v1)
   {
       boolean v2 = new ScreenLoader().load(this, v1);
       // Runs after loading, so the screen manager's clock restarts once the load is over.
       System.gc();
       ScreenManager.getInstance().resetTime();
       return v2;
   }

   public final boolean isRemovable()
   {
       return active;
   }

   public abstract void initialize();

   public void start()
   {
      running = true;
      board.start();
      sceneManager.getSelected();
   }

   public void pause()
   {
       running = false;
       board.pauseAll();
   }

   public void resume()
   {
       running = true;
       board.resumeAll();
   }

   public final ResourcePath getModel()
   {
       return model;
   }

   /**
    * Input is disabled while owner is still set, because that triggers restore, which draws
    * through owner. The back references are cleared afterwards, and the scene then counts as root.
    */
   public final void reset()
   {
      running = false;
      board.stopAll(false, true);
      setInputEnabled(false);
      owner = null;
      sceneManager.clearItems();
      dispatcher.clear();
      sceneManager.parent = null;
      dispatcher.owner = null;
      board.end();
      board.owner = null;
      model.clear();

      System.gc();
   }

   public final AudioPlayer getBoard()
   {
       return board;
   }

   public final boolean isSuspended()
   {
       return suspended;
   }

   public final boolean isEventsEnabled()
   {
       return eventsEnabled;
   }

   public final boolean isInputEnabled()
   {
       return inputEnabled;
   }

   public final void disableInput()
   {
       setInputEnabled(false);
   }

   public final void restore()
   {
      // Does nothing before init.
      if (sceneManager != null)
      {
        IntRect ir = sceneManager.getBounds();

        draw(ir.x, ir.y, ir.width, ir.height);
      }
   }

   public final boolean isRoot()
   {
       return owner == null;
   }

   public final ConfigTable getProperties()
   {
       return properties;
   }
   
}

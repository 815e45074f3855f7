/*
 * Base scene built around three collaborators that init creates: an item group holding its
 * widgets, an expiring list of updatables such as tweens, and an audio player for its resources.
 * While running, tick advances the list and then the group, and draw delegates to the group. A
 * scene with no owner is the root. Non-root scenes accept messages while input and events are
 * enabled, and they pass dirty regions up to an owner that draws. reset stops the audio, disables
 * input and detaches all three collaborators from the scene.
 */
package unnamed;

public abstract class GameScene implements WidgetFilter, Expirable, Updatable, Drawer, ScreenListener
{
   public ResourcePath model = null;
   public AudioPlayer board = null;
   public Object owner = null;
   /**
    * Holds the updatables that are ticked while running; startAnimation adds its tweens here
    * through addListener.
    */
   protected ExpiringList dispatcher = null;
   /**
    * Created by init and null until then, which is why restore and accept check it.
    */
   private ItemGroup sceneManager = null;
   private boolean suspended = false;
   private boolean inputEnabled = true;
   private boolean eventsEnabled = true;
   private boolean running = false;
   /**
    * Gates isDone and is the value isRemovable returns.
    */
   private boolean active = true;
   private ConfigTable properties = new ConfigTable();

   /**
    * Hands the scene to the screen manager singleton with par and trans_to unchanged; the
    * pushScene overloads pass trans_to as true and replaceScene passes false.
    */
   public static void switchScene(GameScene who, boolean par, boolean trans_to)
   {
         ScreenManager.getInstance().pushScreen(who, par, trans_to);
   }
      
   public final Widget findComponent(String name)
   {
       return sceneManager.findByName(name);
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

   /**
    * Delegates to the widget group's startAction, unlike startAnimation, which builds its tween on
    * dispatcher.
    */
   public final Tween scheduleEvent(long delay, BaseGameEvent event)
   {
      return sceneManager.startAction(delay, event);
   }

   /**
    * Shortcut with no delay and no completion event.
    */
   public final Tween startAnimation(long duration, Animatable task)
   {
      return startAnimation(duration, 0, null, new Animatable[] { task });
   }

   /**
    * Forwards only when the owner is a Drawer. A root scene passes nothing on here.
    */
   public final void invalidate(int x, int y, int w, int h)
   {
       if ((owner == null) || !(owner instanceof Drawer));
       else ((Drawer) owner).invalidate(x, y, w, h);
   }

   /**
    * Dispatcher tweens advance before the widget group; neither moves while running is false, that
    * is before start or after pause or reset.
    */
   public void tick(long elapsed)
   {
      if (running) {
          dispatcher.tick(elapsed);
          sceneManager.tick(elapsed);
      }
   }

   public final void addEntity(SelectableItem item)
   {
       sceneManager.select(item);
   }

   /**
    * Must run before tick, draw, start or reset, which use the group, list and player without null
    * checks. Each collaborator gets this scene as its parent or owner, and the player is obtained
    * for the given path.
    */
   public final void init(ResourcePath path)
   {
       model   = path;
       sceneManager = new ItemGroup();
       sceneManager.parent = this;
       sceneManager.activate();
       dispatcher = new ExpiringList();
       dispatcher.owner = this;
       board = AudioPlayer.getPlayer(model);
       board.owner = this;
   }

   public final void pushScene(GameScene scene)
   {
       // Leaves the pushed scene's owner as it is, unlike the two-argument overload, and pushes
       // with par false.
       switchScene(scene, false, true);
   }


   /**
    * Setting owner to this makes the pushed scene non-root, so its accept handles messages and its
    * invalidate forwards to this scene.
    */
   public final void pushScene(GameScene scene, boolean suspend)
   {
           scene.owner = this;
           switchScene(scene, suspend, true);
   }

   public final void draw(Graphics g)
   {
      sceneManager.renderAtPosition(g);
   }

   public final void setSuspended(boolean suspended)
   {
       this.suspended = suspended;
   }

   /**
    * True only for an active root scene whose player reports done; a scene that has an owner never
    * finishes through this method.
    */
   public final boolean isDone()
   {
       if (!active)
           return false;
       else if (((isRoot())) && ((board != null) && board.isDone()))
           return true;
       else return false;
   }

   public final boolean addChild(Widget widget)
   {
       return sceneManager.addChild(widget);
   }

   /**
    * Tries in order the scene's own handleEvent, its MessageFilter hook for focus events, the
    * widget group for dirty events, and the owner for pick events; the first that handles the
    * message wins. A root scene, or one with input or events off, rejects everything.
    */
   public boolean accept(Message message)
   {
      if ((inputEnabled) && (eventsEnabled) && ((!isRoot())))
      {
         if ((message instanceof BaseGameEvent) && handleEvent((BaseGameEvent) message))
            return true;

         if ((message instanceof FocusEvent) && (this instanceof MessageFilter)
               && ((MessageFilter) this).accept((FocusEvent) message))
            return true;

         if ((message instanceof DirtyEvent) && (sceneManager != null)
               && sceneManager.accept(message))
            return true;

         if ((message instanceof PickEvent) && (owner instanceof EventFilter))
            return ((EventFilter) owner).accept(message);

         return false;
      } else
         return false;
   }

   /**
    * Type -1 finishes the screen manager and type 0 resets this scene. Any other type is reported
    * as unhandled.
    */
   public boolean handleEvent(BaseGameEvent event)
   {
       boolean handled = false;
      switch (event.getType()) {
      case -1:
          ScreenManager.getInstance().finish();
          handled = true;
          break;
      case 0:
          reset();
          handled = true;
         break;
      default:
         handled = false;
         break;
      }
      return handled;
   }

   public final boolean addListener(Updatable listener)
   {
      return dispatcher.add(listener);
   }

   public final void replaceScene(GameScene scene, boolean suspend, boolean unused)
   {
        scene.owner = this;
        switchScene(scene, suspend, false);
   }

   public final void exitWithEvent(BaseGameEvent event)
   {
      // Saved first because reset clears owner; after the reset the event goes to the saved owner
      // if it is a ScreenListener.
      Object oldOwner = owner;
      reset();
      if ((oldOwner == null) || !(oldOwner instanceof ScreenListener))
        ;
      else
         ((ScreenListener) oldOwner).accept(event);
        
   }

   public final void setInputEnabled(boolean enabled)
   {
       // Repaints the scene's bounds only on a real change, and before the new value is stored;
       // passing the current value just reassigns it.
       if (inputEnabled ^ enabled)
       {
           restore();
       }

       inputEnabled = enabled;
   }

   /**
    * The loader fills this scene from the file; garbage collection and the screen manager's time
    * reset run whether or not loading succeeded.
    */
   public final boolean loadSceneFile(String fileName)
   {
       boolean loaded = new ScreenLoader().load(this, fileName);
       System.gc();
       ScreenManager.getInstance().resetTime();
       return loaded;
   }

   public final boolean isRemovable()
   {
       return active;
   }

   public abstract void initialize();

   /**
    * Requires init; setting running lets tick advance the list and group, then the player starts.
    */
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
    * Input is disabled while owner is still set, so the repaint that the change triggers can still
    * reach the owner. Every link back to this scene is then cut: owner, the group's parent, the
    * list's owner and the player's owner.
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

   /**
    * Marks the widget group's whole bounds dirty through invalidate; does nothing before init.
    */
   public final void restore()
   {
      if (sceneManager != null)
      {
        IntRect ir = sceneManager.getBounds();

        invalidate(ir.x, ir.y, ir.width, ir.height);
      }
   }

   /**
    * A scene is root when it has no owner: at first, after pushScene(scene), or after reset.
    */
   public final boolean isRoot()
   {
       return owner == null;
   }

   public final ConfigTable getProperties()
   {
       return properties;
   }
   
}

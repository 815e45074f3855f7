/*
 * Card layout loaded from a scene file: a left deck, a right deck and a list of playing stacks,
 * animated through timed card moves and queued game events. fromScene registers the widget
 * classes, loads the file and caches the decks; later methods read those cached fields directly.
 * Shuffling is a chain of events started by setRandom, in which each step schedules the next after
 * a delay. Dealing into empty stacks ends with event 202, which draws a card and recomputes which
 * stacks are uncovered.
 */
package unnamed;

import java.util.Random;

public class PlayLayout extends EventQueue
{
   /**
    * Class objects are cached in statics, so each is looked up by name only once per run.
    */
   private static Class ownClass;
   private static Class deckClass;
   private SwitchGroup leftDeck;
   private SwitchGroup rightDeck;
   private SortedList decks;
   private Random random = null;

   /**
    * Both widget classes are registered before the file loads, so the loader can build them. They
    * are looked up once and then cached. The two decks are then taken out of the deck list, so
    * loops over decks skip them.
    */
   public static final PlayLayout fromScene(GameScene scene, String fileName) {
      Class ret = null;

      if (PlayLayout.ownClass == null) {
         ret = loadClass("unnamed.PlayLayout");
         PlayLayout.ownClass = ret;
      } else
         ret = PlayLayout.ownClass;

      WidgetFactory.register("cmanager", ret);
      ret = null;
      if (PlayLayout.deckClass == null) {
         ret = loadClass("unnamed.SwitchGroup");
         PlayLayout.deckClass = ret;
      } else
         ret = PlayLayout.deckClass;

      WidgetFactory.register("n", ret);
      scene.loadSceneFile(fileName);

      PlayLayout layout = (PlayLayout) scene
      .findComponent("layout");
      layout.getDecks().remove(layout.getLeftDeck());
      layout.getDecks().remove(layout.getRightDeck());
      return layout;
   }

   /**
    * Turns a missing class into an error, so fromScene stops instead of registering a null class.
    */
   private static Class loadClass(String loadPath)
   {
      try {
         Class ret = Class.forName(loadPath);
         return ret;
      } catch (ClassNotFoundException throwable) {
         throw new NoClassDefFoundError(throwable.getMessage());
      }
   }

   /**
    * Deals one card from the left deck into each empty stack, 150 ms apart. Event 202
    * fires 600 ms plus 150 ms per empty stack later; with two empty stacks that is 900 ms.
    */
   public final void fillEmptyDecks()
   {
      GameEvent event = new GameEvent(this, 202);
      // Deactivates every stack while cards move; 202 later reactivates the left deck, and
      // updateStacking sets each non-empty stack's state.
      for (int i = 0; i < decks.size(); ++i)
      {
          SwitchGroup deck = (SwitchGroup) decks.get(i);
          deck.deactivate();
      }

      long delay = 0;
      for (int i = 0; i < decks.size(); ++i)
      {

          StackActor deck = (StackActor) decks.get(i);

          if (deck.isEmpty())
          {
              scheduleMove(leftDeck, deck, 300L, delay);
              delay += 150L;
          }
      }
      if (event == null) return;
      startAction(600L + delay, event);
   }

   /**
    * Caches the first result of getCommands; later calls return that cached list, including the
    * removals made by fromScene.
    */
   public final SortedList getDecks() {
      if (decks == null)
         decks = super.getCommands();
      return decks;
   }

   /**
    * The generator must be set before 204 runs, since the shuffle draws from it; setting it is
    * also what starts the shuffle 300 ms later.
    */
   public final void setRandom(Random random) {
      this.random = random;
      startAction(300L, new GameEvent(this, 204));
   }

   /**
    * Shuffle sequence: 204, then 205, 206, 207 and 201. Event 202 follows fillEmptyDecks.
    */
   public final boolean handleQueued(GameEvent event)
   {
       boolean handled = false;
      switch (event.getType()) {
      case 201:
         rightDeck.setVisible(true);
         handled = false;
         break;
      case 202:
         handled = false;
         drawCard();
         updateStacking();
          getLeftDeck().activate();
         break;
      case 204:
          getLeftDeck().deactivate();

         // Performs count * 10 random swaps, for example 520 for 52 cards; with an empty deck the
         // loop never runs, so nextInt(0) is never called.
         int count = leftDeck.getItemCount();
         int steps = 0;

         // shuffle the left deck
         while (steps < count * 10) {
            leftDeck.swap(random.nextInt(count), random.nextInt(count));
            ++steps;
         }
           rightDeck.setVisible(false);
            getRootPanel().getBoard().play("dial");

            // Cards to split off: the right deck's stack limit, or half its current card count (7
            // of 14) when no limit is set.
            steps = rightDeck.stackLimit > 0 ? rightDeck.stackLimit
                  : rightDeck.getItemCount() / 2;

         count = 0;

         while (count < steps) {
            scheduleMove(leftDeck, rightDeck, 300L, (long) (count * 150));
            ++count;
         }

         // The last move starts at (steps - 1) * 150 ms and lasts 300 ms. With 26 steps it ends at
         // 4050 ms and 205 fires at 4350 ms.
         long delay = (steps * 150) + 450;
         startAction(delay, new GameEvent(this, 205));
         handled = true;
         break;
      case 205:
         // Swaps the draw order, changes each deck's offset to -2 times its value (3 becomes -6)
         // and doubles the left stack limit; 207 divides by -2 and halves the limit to restore
         // them.
         int swapZ = leftDeck.z;
         leftDeck.z = rightDeck.z;
         rightDeck.z = swapZ;

         rightDeck.offset.x *= -2;
         rightDeck.offset.y *= -2;
         rightDeck.invalidate();

         leftDeck.offset.x *= -2;
         leftDeck.offset.y *= -2;
         leftDeck.stackLimit *= 2;
         leftDeck.invalidate();

         startAction(450L, new GameEvent(this, 206));
         handled = true;
         break;
      case 206:
         // Moves the right deck onto the left deck one card at a time until the right deck is
         // empty; the second pushMany argument grows 1, 3, 5 and so on with each card.
         for (int i = 0; rightDeck.getItemCount() > 0; ++i)
             leftDeck.pushMany(rightDeck.popTop(), (i * 2) + 1);

         startAction(250L, new GameEvent(this, 207));
         handled = true;
         break;
      case 207:
         swapZ = leftDeck.z;
         leftDeck.z = rightDeck.z;
         rightDeck.z = swapZ;

         leftDeck.offset.x /= -2;
         leftDeck.offset.y /= -2;
         leftDeck.stackLimit /= 2;
         leftDeck.invalidate();

         rightDeck.offset.x /= -2;
         rightDeck.offset.y /= -2;
         rightDeck.invalidate();

         invalidate();
         startAction(250L, new GameEvent(this, 201));
         handled = true;
         break;
      default:
         // Types this class does not handle go to the queue's own handling.
         handled = super.handleQueued(event);
         break;
      }
      return handled;
   }

   /**
    * Gathers non-empty stacks from last to first into the right deck, hiding each top card. The event
    * fires 600 ms plus 150 ms per stack later.
    */
   public final void onFinish(BaseGameEvent event) {
      rightDeck.setVisible(false);
      for (int i = 0; i < decks.size(); ++i)
      {
          SwitchGroup deck = (SwitchGroup) decks.get(i);

          deck.deactivate();
      }

      long delay = 0;

      for (int i = decks.size() - 1; i >= 0 ; --i) {
          StackActor deck = (StackActor) decks.get(i);
          if (!deck.isEmpty()) {
                ((Card) deck.peek()).setVisible(false);

                scheduleMove(deck, rightDeck, 300L, delay);
                delay += 150;
          }
      }
      if (event == null) return;
      startAction(600L + delay, event);
   }

   public final SwitchGroup getRightDeck() {
      if (rightDeck == null) {
         rightDeck = (SwitchGroup) findByName("rdeck");
      }
      return rightDeck;
   }

   public final SwitchGroup getLeftDeck() {
      if (leftDeck == null)
         leftDeck = (SwitchGroup) findByName("ldeck");
      return leftDeck;
   }

   /**
    * Moves one card from the left deck to the right deck over 200 ms; returns false without
    * scheduling anything when the left deck is empty.
    */
   public final boolean drawCard() {
       int sz = leftDeck.getItemCount();

       if (sz > 0)
       {
           scheduleMove(leftDeck, rightDeck, 200L, 0L);
           return true;
       }

       return false;
   }

   /**
    * Needs decks from getDecks; empty stacks keep their current visible and active state.
    */
   public final void updateStacking() {
       int size = decks.size();
      Card top;

      for (int i = 0; i < size; i++)
      {
          SwitchGroup deck = (SwitchGroup) decks.get(i);

          if (!deck.isEmpty())
          {
              boolean uncovered = true;

              // a later, higher stack overlapping this one covers it
              for (int j = i + 1; j < size; j++)
              {
                  // A stack is covered when a later stack is non-empty, has a higher z and
                  // overlaps on both axes. For example, x values 100 and 120 with width 40 leave a
                  // 20 px gap, which is under 40. Once covered, a stack stays covered for this
                  // pass.
                  SwitchGroup other = (SwitchGroup) decks.get(j);

                  uncovered = (other.isEmpty() || (other.z <= deck.z)
                                      || ((Math.abs(deck.x - other.x)) >= deck
                  .getWidth()) || ((Math.abs(deck.y - other.y)) >= deck
                        .getHeight())) ? uncovered
                                       : false;
              }

              // For a face-down, uncovered stack with z below 5, a top card valued 9 to 11 whose
              // order is negative gets order z - 1.
              if ((!deck.isFaceUp()) && uncovered) {
                  if (deck.z < 5) {
                      top = (Card) deck.peek();
                      int value = top.getValue();

                      if ((value > 8) && (value < 12) && (top.getOrder() < 0))
                          top.setOrder(deck.z - 1);
                  }
              }

              deck.setVisible(uncovered);

              deck.setActive(uncovered);
          }
      }
   }

   /**
    * Empties both decks, then pushes one card for each suit and value pair onto the left deck,
    * suit by suit.
    */
   public final void fillLeftDeck() {
      rightDeck.clearItems();
      leftDeck.clearItems();

      for (int i = 0; i < Card.getSuitCount(); i++) {
          for (int j = 0; j < Card.getValueCount(); j++) {
              leftDeck.push((Widget) new Card(j, i, false));
          }
      }
   }
}

/*
 * Runs one level of a card game in which a deck's top card may be played onto the right deck when
 * its value is adjacent to the right deck's top card. A failed step draws a new card instead. Card
 * events reach handleEvent, which moves cards and sends flying score labels that deliver event
 * 1025 when their animation ends. initialize loads the theme and layout, and start sets up the
 * timers and either restores a save or deals a new level. finishGame leads to event 1030, which
 * judges the level and chains into 1029 or 1028, and saveProgress writes the state that start
 * reads back.
 */
package unnamed;

import com.g2m.game.towers.screen.Menu;

public final class PlayScreen extends TimedDemoScreen {

	/**
	 * Level length in milliseconds: 120000 at level 1, then 6700 less per level, floored at 20000;
	 * level 15 gives 26200, and level 16 would give 19500, so it gets 20000.
	 */
	public static long timeLimit(int level) {
		return Math.max(20000L, 120000L - 6700L * (level - 1));
	}
	
	private int level = 1;
	private int theme = 1;
	
	Score scoreLabel;
	private Score runCounter;
	private Score levelRunCounter;
	private Score nextScoreLabel;
	private Score hiScoreLabel;
	
	/**
	 * Visible countdown, kept in 100 ms units by start.
	 */
	private RangeTween timer;
	
	/**
	 * Cards played from stacks with id root; each pays 10000 times this count, and the third one
	 * ends the level.
	 */
	private int towerCount = 0;
	
	private PlayLayout board2;
	
	/**
	 * Its value is added to the run bonus from a run of 4 on; cardTimer drives it.
	 */
	private RangeTween quickHand = null;
	/**
	 * Level clock; when it completes it sends event 1027, which ends the game.
	 */
	private Tween gameTimer = null;
	private Tween cardTimer = null;
	
	/**
	 * Set by event 1031 once play has begun; saveProgress writes the detailed state only when this
	 * is true.
	 */
	private boolean ready = false;
	/**
	 * Guards finishGame, so the end sequence runs only once; it also stops the next-score
	 * highlight and the detailed save.
	 */
	private boolean finished = false;
	
	/**
	 * Creates a score label at the source's absolute position, one step nearer in z, and sends it
	 * to the target, which then gets eventId carrying value after the delay and flight.
	 */
	private void spawnLabel(int value, Widget source, Widget target, int eventId, long delay) {
		Score label = new Score();
		label.loadAttributes(model.getAttributes("flylabel"), model);
		label.copyFrom(source.getAbsolutePosition(null));
		label.shiftZ(1);
		label.setValue(value);
		
		addChild(label);
		animateLabel(label, target, eventId, delay);
	}

	/**
	 * Over 500 ms after the delay, moves the label to the target's position at z + 1 and animates
	 * it. The event built from the target, eventId and the label's value at call time is handed to
	 * startAnimation for the end, and this is how case 1025 receives the points.
	 */
	private void animateLabel(Score label, Widget target, int eventId, long delay) {
		startAnimation(500L, delay, new BaseGameEvent(target, eventId, label.getValue()), new Animatable[] {
				new PositionTween(label, target.getAbsolutePosition(null).offsetCopy(0, 0, 1)),
				new WidgetAnimation(label, 1, 0.5f),
				new Ticker(label)
		});
	}

	/**
	 * A null card2 means the right deck is empty, so any card may start it. With N values from
	 * getValueCount, the values 0 and N-1 differ by N-1 and also count.
	 */
	private static boolean isAdjacent(Card card1, Card card2) {
		if (card2 == null) {
			return true;
		}
		
		int delta = Math.abs(card2.getValue() - card1.getValue());
		
		// ranks wrap around, so the highest and the lowest are neighbours too
		return (delta == 1) || (delta == Card.getValueCount() - 1);
	}
	
	/**
	 * Target margin added in start: 80000 for levels 1-4, 90000 for 5-8 and 100000 for 9-12,
	 * rising by 10000 every four levels.
	 */
	public static int bonusForLevel(int level) {
		return ((level - 1) / 4 + 1) * 10000 + 70000;
	}
	
	/**
	 * Runs for a failed step: a touch, a key, or a card that is not playable. hasPlayableCard is
	 * checked before drawing, and drawCard always runs because it is the first operand. The loss
	 * sound plays when the draw fails or a playable card was already there; only a successful draw
	 * with nothing playable gets the shift sound. Every call ends the current run.
	 */
	private void onStepFailed() {
		
		boolean hasCards = hasPlayableCard();
		
		if (!board2.drawCard() || hasCards) {
			getBoard().play("losestep");
		}
		else {
			getBoard().play("cardshift");
		}
		
		refreshLabels();
	}

	/**
	 * Stops at the first enabled, non-empty deck whose top card is adjacent to the right deck's
	 * top card; an empty right deck makes any such deck count.
	 */
	private boolean hasPlayableCard() {
		Card tip = (Card) board2.getRightDeck().peek();
		
		boolean result = false;
		
		SortedList decks = board2.getDecks();
		for (int i = 0; i < decks.size(); i++) {
			SwitchGroup deck = (SwitchGroup) decks.get(i);
			
			if (deck.isEnabled() && !deck.isEmpty()) {
				Card card = (Card) deck.peek();
				
				if (isAdjacent(card, tip)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Stops both timers, settles the current run and sends 1030 after 2000 ms, which decides the
	 * outcome.
	 */
	private void finishGame() {
		if (!finished) {
			finished = true;
			gameTimer.stop();
			cardTimer.stop();
			
			refreshLabels();
			scheduleEvent(2000L, new BaseGameEvent(this, 1030));
		}
	}
	
	/**
	 * Closes the current run. If the run beat the level record, a label worth the previous record
	 * times 2000 flies to the score and the record takes the run's length: record 3 and run 5 give
	 * 6000 points and a record of 5. A run of 4 or more restarts cardTimer from its start.
	 */
	private void refreshLabels() {
		int levelRun = levelRunCounter.getValue();
		int run = runCounter.getValue();
	
		if (levelRun < run) {
			spawnLabel(levelRun * 2000, levelRunCounter, scoreLabel, 1025, 200L);
			levelRunCounter.setValue(run);
		}
		
		if (run >= 4) {
			Tween t = cardTimer;
			t.rewind();
			t.begin();
		}
		
		runCounter.setValue(0);
	}
	
	/**
	 * The animations (TaskGroups that hold a FlaggedTask) are first gathered and only then disposed,
	 * which ends them and delivers their events, so flying labels still add their points; the timers
	 * are dropped. Animations those events start are run by the next pass.
	 */
	private void runPendingActions() {
		while ((dispatcher.size() > 0)) {

			SortedList pending = new SortedList();

			for (int i = 0; i < dispatcher.size(); i++) {
				Object obj = dispatcher.get(i);
				if (obj instanceof TaskGroup) {

					TaskGroup group = (TaskGroup) obj;

					SortedList tasks = group.getTasks();
					for (int j = 0; j < tasks.size(); j++) {
						Object obj2 = tasks.get(j);

						// The contains check lists a group that holds several FlaggedTasks only
						// once, so it is disposed only once.
						if (obj2 instanceof FlaggedTask && !pending.contains(group)) {
							pending.add(group);
						}
					}
				}											
			}

			dispatcher.clear();

			for (int i = 0; i < pending.size(); i++) {
				Tween task = (Tween)pending.get(i);
				task.dispose();
			}
		}

	}

	@Override
	public final boolean onMessage(GameEvent message) {
		switch (message.getType()) {
		// 201 refills emptied decks.
		case 201:
			board2.fillEmptyDecks();
			return true;
		// 202 hides the board and fades the info widget in over 1000 ms; the fade's end sends
		// 1031.
		case 202:
		{
			board2.setVisible(false);
			Widget infoLabel = findComponent("info");
			infoLabel.show();
			
			startAnimation(1000, 0L, new GameEvent(this, 1031), new WidgetAnimation(infoLabel, 0, 1.0F));
			return true;
		}
		// 1031 starts play: both timers run from here, the board takes input, and ready lets
		// saveProgress store the full state.
		case 1031: {
			getBoard().play("start");
			gameTimer.begin();
			cardTimer.begin();
			
			board2.activate();
			
			ready = true;
			return true;
		}
		default:
			// TimedDemoScreen's onMessage returns false, so handleEvent then hands the event to
			// its own parent.
			return super.onMessage(message);
		}
	}

	@Override
	public final boolean onTouch(TouchEvent touch) {
		// A type 501 touch with button 3 counts as a failed step, in the same way as keys 30 and
		// 32.
		if (touch.getType() == 501 && touch.button == 0x03) {
			onStepFailed();
			return true;
		}
		else {
			return super.onTouch(touch);
		}
	}

	@Override
	public final boolean onKeyEvent(KeyInputEvent key) {
		
			// For type 402, keys 30 and 32 are failed steps and 525 pauses; any other key goes to
			// TimedDemoScreen, where 27 also pauses.
			if (key.getType() == 402) {
				switch (key.keyCode) {
				case 30:
				case 32:
					onStepFailed();
					return true;
                    case 525:
                        pause();
                        return true;
				}
			}
		
		return super.onKeyEvent(key);
	}

	@Override
	public final boolean handleEvent(BaseGameEvent event) {
		boolean handled;
		if (event instanceof TargetedEvent) {
			TargetedEvent targeted = (TargetedEvent)event;
			switch (targeted.getType()) {
			// Type 1 on the right deck ends the level when the left deck is empty and no deck top
			// card is playable.
			case 1:
				if (targeted.getTarget() == board2.getRightDeck() && board2.getLeftDeck().isEmpty() && !hasPlayableCard())
					finishGame();

				handled = true;
				break;

			// Type 2 carries a card: a card that is not playable counts as a failed step, an
			// adjacent card moves onto the right deck, and any other card only plays the refusal
			// sound.
			case 2:
				Card card = (Card)targeted.getWidget();
				Card tip = (Card)board2.getRightDeck().peek();

				if (!card.isPlayable()) {
					onStepFailed();
				}
				else if (isAdjacent(card, tip)) {
					// The board area is marked for redraw before the card leaves its deck.
					board2.invalidate();
					
					card.deactivate();
					// The destination is taken before the move.
					SwitchGroup group = board2.getRightDeck();

					// A card from a root stack raises towerCount and pays 10000 per tower, so
					// 10000, 20000 and then 30000 for the third, which also ends the level; this
					// label flies after 2000 ms.
					if (card.getStack().hasId("root")) {
						towerCount++;
						int bonus = 10000 * towerCount;

						SwitchGroup deck = (SwitchGroup) card.getStack();
						Score bonusLabel = new Score();
						bonusLabel.loadAttributes(model.getAttributes("rootlabel"), model);
						bonusLabel.setValue(bonus);
						bonusLabel.copyFrom(deck.getAbsolutePosition(this));

						addChild(bonusLabel);
						animateLabel(bonusLabel, scoreLabel, 1025, 2000L);

						getBoard().play("tower");

						if (towerCount == 3) {
							finishGame();
						}
					}

					// Moves the card onto the right deck over 300 ms, then restacks the remaining
					// cards.
					board2.dispatchMove(card, group, 300L);
					board2.updateStacking();

					int cardOrder = card.getOrder();
					getBoard().play("cardmove");
					// An order of 0 or more pays (order + 1) * 1000, so order 2 gives 3000;
					// resetting it to -1 below means a card pays this bonus only once.
					if (cardOrder >= 0) {

						getBoard().play("orden");
						int orderBonus = (cardOrder + 1) * 1000;
						spawnLabel(orderBonus, card, scoreLabel, 1025, 500L);

						
					}
					card.setOrder(-1);

					// The run bonus is 500 per card of the run, so run 3 pays 1500; from run 4 the
					// quickHand value is added, so run 4 pays 2000 plus quickHand.
					int run = runCounter.addValue(1);
					int runBonus = 500 * run;

					if (run >= 4) {
						runBonus += quickHand.getValue();
					}

					// The wow sound marks a run of 5 or more that beats the level record.
					if (run >= 5 && run > levelRunCounter.getValue()) {
						getBoard().play("wow");
					}

					spawnLabel(runBonus, runCounter, scoreLabel, 1025, 200L);
				}
				else {
					getBoard().play("nostep");
				}
				handled = true;
				break;
			default:
				handled = false;
				break;
			}
		}
		else {
			switch (event.getType()) {
			// The Score widget the label flew to is credited with event.index.
			case 1025: {
				Score score = (Score)event.getSource();
				int oldScore = score.getValue();
				int newScore = score.addValue(event.index);
				
				// A new top score sends a label to hiScoreLabel (set by 1026), highlights its
				// widget and stores it at once under hof/hiscore.
				if (score == scoreLabel && newScore > hiScoreLabel.getValue()) {
					spawnLabel(newScore, scoreLabel, hiScoreLabel, 1026, 100L);
					
					startAnimation(800L, new WidgetAnimation(findComponent("hiscorelabel"), 0f, 1f)).setDefault(5);
					
					Settings.setInt("hof", "hiscore", newScore);
				}
				
				// Only the step that crosses the target, from below to at or above it, plays the
				// bonus sound, and only while the level is still running.
				if (score == scoreLabel && oldScore < nextScoreLabel.getValue() && newScore >= nextScoreLabel.getValue()) {
					if (!finished) {
						getBoard().play("calcbonus");
					
						startAnimation(800L, new WidgetAnimation(findComponent("nextscorelabel"), 0f, 1f)).setDefault(5);
					}
				}
				handled = true;
				break;
			}
			// 1026 sets the Score widget to the carried value instead of adding it.
			case 1026: {
				Score score = (Score)event.getSource();
				score.setValue(event.index);
				handled = true;
				break;
			}
			// 1027 comes from gameTimer when the level clock has run out.
			case 1027: {
				finishGame();
				handled = true;
				break;
			}
			// 1028 returns to the menu and resets this screen.
			case 1028:
				GameScene.switchScene(new Menu(), false, true);
				reset();
				handled = true;
				break;
			// 1029 is handed to the board on a won level. Time-limited play stops from level 10
			// with a message and goes back to the menu after 5000 ms; otherwise the remaining
			// left-deck cards, the remaining time and the level run record go to FlyLevelScreen.
			case 1029: {
				if (isTimeLimited() && level >= 10) {
					getBoard().play("over");
					
					PlayPanel panel = new PlayPanel("msg.nolevels", null, 4000);
					replaceScene(panel, false, false);
					
					scheduleEvent(5000, new BaseGameEvent(this, 1028));
				}
				else
				{
					FlyLevelScreen flyScreen = new FlyLevelScreen();
					
					replaceScene(flyScreen, false, false);
					flyScreen.spawnFlyLabel(board2.getLeftDeck().getItemCount(), 3000, 
							board2.getLeftDeck().copy(), "deck");
					flyScreen.spawnFlyLabel(timer.getValue(), 10, findComponent("timer").copy(), "time");
					flyScreen.spawnFlyLabel(levelRunCounter.getValue(), 3000, levelRunCounter.copy(), "lrun");
				}
				handled = true;
				break;
			}
			case 1030: {
				getBoard().stopAll(true, false);
				
				// Settled before the score checks below, so points still in flight are counted.
				runPendingActions();
				
				// Only untimed play enters the hall of fame, with the level stored as extra data.
				if (scoreLabel.getValue() > HallOfFameScreen.getLowestScore() && !isTimeLimited()) {
					HallOfFameScreen.add(scoreLabel.getValue(), null, new String[] {Integer.toString(level)});
				}
				
				// A loss means fewer than three towers and a score not above the target. Every
				// non-empty deck burns and fades over 1000 ms, the message depends on whether time
				// was left, and the menu follows after 4000 ms.
				if (towerCount <= 2 && scoreLabel.getValue() <= nextScoreLabel.getValue()) {
					
					Size fireSize = new Size(100, 100);

					SortedList decks = board2.getDecks();
					for (int i = 0; i < decks.size(); i++) {
						SwitchGroup deck = (SwitchGroup)decks.get(i);
						if (!deck.isEmpty()) {
							ParticleEmitter emitter = new ParticleEmitter(deck, fireSize, 2, 3);
							startAnimation(1000, 0L, null, emitter, new WidgetAnimation(deck, 1, 0));
						}
					}
					
					getBoard().play("over");
					
					String msg = timer.getValue() > 0 ? "msg.nomove" : "msg.timeup";
					
					PlayPanel panel = new PlayPanel(msg, null, 3000);
					replaceScene(panel, false, false);
					
					scheduleEvent(4000L, new BaseGameEvent(this, 1028));
				}
				else {
					getBoard().play("final");
					
					board2.onFinish(new BaseGameEvent(this, 1029));
					
					// The highest level reached is stored, except in time-limited play at level 4
					// or above.
					if (!isTimeLimited() || level < 4)
						Settings.setInt("play", "maxlevel", 
								Math.max(level, Settings.getInt("play", "maxlevel", 0)));
				}
				
				handled = true;
				break;
			}
			default:
				handled = super.handleEvent(event);
				break;
			}
		}
		return handled;
	}

	@Override
	public final void initialize() {
		super.initialize();
		
		level = Settings.getInt("play", "level", 1);
		// The theme changes every four levels and cycles through four themes: levels 1-4 use theme
		// 1, 5-8 theme 2, 13-16 theme 4, and 17 theme 1 again. Time-limited play always uses theme
		// 1.
		theme = 1 + ( ( (level - 1) / 4 ) % 4 );

		if (isTimeLimited())
			theme = Math.min(theme, 1);

		// Cards, model paths and the font cache are cleared before the theme paths are added, so
		// the scene loaded below takes its resources from the current theme.
		Card.unload();

		model.clear();

		model.addPath("themes/" + theme);

		FontManager.clearCache();
		FontManager.addPath("game");
		FontManager.addPath("themes/" + theme);

		loadSceneFile("screen/play.xml");

		// The layout changes every level: level 4 uses layout.4.xml, and level 5 goes back to
		// layout.1.xml.
		int layoutNum = 1 + ( (level - 1) % 4 );
		board2 = PlayLayout.fromScene(this, new StringBuffer().append("layout.").append(layoutNum).append(".xml").toString());

		getBoard().addSoundPath("sounds/game");
		getBoard().addSoundPath("themes/" + theme + "/sounds");

		// These lookups need the scene loaded above, so they must follow loadSceneFile.
		timer = (RangeTween)findComponent("timer");
		runCounter = (Score)findComponent("crun");
		levelRunCounter = (Score)findComponent("lrun");

		hiScoreLabel = (Score)findComponent("hiscore");
		hiScoreLabel.setValue(HallOfFameScreen.getTopScore());

		quickHand = (RangeTween)findComponent("qhand");

		scoreLabel = (Score)findComponent("score");
		nextScoreLabel = (Score)findComponent("nextscore");
	}

	@Override
	public final void start() {
		super.start();
		
		board.queueTrack("bg.ogg");
		board.playNext();

		Widget infoLabel = findComponent("info");
		infoLabel.hide();

		// The timer counts in 100 ms steps, so level 1 gives 120000 ms and a value of 1200.
		long gameTime = timeLimit(level);
		timer.setMinValue(0.0F);
		timer.resetMax((int)gameTime / 100);
		timer.setValue((int)gameTime / 100);

		// Created with a 1000 ms delay and stopped at once; event 1031 begins it.
		gameTimer = startAnimation(gameTime, 1000L, new BaseGameEvent(this, 1027), (Animatable)findComponent("gametimer"));
		gameTimer.stop();
		
		// cardTimer runs for 10000 ms and drives quickHand. It is registered as a listener and
		// held until 1031, and refreshLabels restarts it after a run of 4 or more.
		cardTimer = new Tween(10000L);
		cardTimer.addTask(quickHand);
		cardTimer.setTiming(0, -1);
		cardTimer.stop();
		addListener(cardTimer);
		
		// The score carries over from level to level through the settings.
		scoreLabel.setValue(Settings.getInt("play", "score", 0));
		
		// A save is restored only if it was written after play had started; otherwise a new level
		// is dealt.
		if (Settings.getBoolean("play", "saved", false) &&
			Settings.getBoolean("play", "ready", false)) {	
				
				nextScoreLabel.setValue(Settings.getInt("play", "nscore", 0));
				
				runCounter.setValue(Settings.getInt("play", "crun", 0));
				levelRunCounter.setValue(Settings.getInt("play", "lrun", 0));
				
				cardTimer.setElapsed(Settings.getInt("play", "qhand", 0));
				gameTimer.setElapsed(Settings.getInt("play", "timer", 0));
				
				towerCount = Settings.getInt("play", "towers", 0);
				
				// One entry per deck index, each "suit value order" for that deck's top card only;
				// an empty entry leaves that deck empty.
				String[] stacks = StringUtils.split(Settings.getRaw("play", "cards"), ";");
				
				SortedList decks = board2.getDecks();
				for (int i = 0; i < stacks.length; i++) {
					String stack = stacks[i];
					
					if (stack.length() != 0) {
						SwitchGroup deck = (SwitchGroup)decks.get(i);
						
						String cards[] = StringUtils.split(stack, " ");
						
						Card card = new Card();
						card.setSuit(Integer.parseInt(cards[0]));
						card.setValue(Integer.parseInt(cards[1]));
						card.setOrder(Integer.parseInt(cards[2]));
																		
						card.copyFrom(deck.getPoint());
						deck.push(card);
					}
				}
				board2.updateStacking();
				
				// ldeck and rdeck list "suit value" for each card in deck order; the loops stop at
				// the first empty entry.
				String[] left = StringUtils.split(Settings.getRaw("play", "ldeck"), ";");
				
				SwitchGroup leftDeck = board2.getLeftDeck();
				for (int i = 0; i < left.length && left[i].length() != 0; i++) {
					String leftCard = left[i];
					
					String cards[] = StringUtils.split(leftCard, " ");
					
					Card card = new Card();
					card.setSuit(Integer.parseInt(cards[0]));
					card.setValue(Integer.parseInt(cards[1]));
															
					card.copyFrom(leftDeck);
					leftDeck.push(card);
				}
				
				String[] right = StringUtils.split(Settings.getRaw("play", "rdeck"), ";");
				
				SwitchGroup rightDeck = board2.getRightDeck();
				for (int i = 0; i < right.length && right[i].length() != 0; i++) {
					String rightCard = right[i];
					
					String cards[] = StringUtils.split(rightCard, " ");
					
					Card card = new Card();
					card.setSuit(Integer.parseInt(cards[0]));
					card.setValue(Integer.parseInt(cards[1]));
					card.setVisible(true);
															
					card.copyFrom(rightDeck);
					rightDeck.push(card);
				}
				board2.getRightDeck().setVisible(true);
				
				// Play resumes through 202 after 1000 ms, and 202 then leads to 1031.
				scheduleEvent(1000L, new GameEvent(this, 202));
				
				// Cleared so the same save is not restored twice.
				Settings.setBoolean("play", "saved", false);
		}
		else {
			// The new target is the level bonus on top of the larger of the score and the old
			// target; at level 1 with a larger score of 50000, that gives 130000.
			nextScoreLabel.setValue(bonusForLevel(level) + Math.max(scoreLabel.getValue(), nextScoreLabel.getValue()));
			
			board2.fillLeftDeck();
			// The board deals with this screen's Random.
			board2.setRandom(getRandom());
			
		}
	}

	/**
	 * Hides the board before pushing PauseScreen; resume shows it again.
	 */
	@Override
	public final void pause() {
		super.pause();
		
		board2.hide();
		replaceScene(new PauseScreen(), true, false);
	}

	@Override
	public final void resume() {
		super.resume();
		
		board2.show();
	}

	/**
	 * Settles pending animations first, so points still in flight are written with the score.
	 * Level and score are always stored, the rest only for an unfinished level, and the detailed
	 * state only after play began.
	 */
	public final void saveProgress() {
		runPendingActions();
		
		Settings.setInt("play", "level", level);
		Settings.setInt("play", "score", scoreLabel.getValue());
		
		if (!finished) {
			// Time-limited play is never marked saved, so start does not restore it.
			Settings.setBoolean("play", "saved", !isTimeLimited());
			Settings.setBoolean("play", "ready", ready);
			
			if (ready) {
				Settings.setInt("play", "nscore", nextScoreLabel.getValue());
				
				Settings.setInt("play", "crun", runCounter.getValue());
				Settings.setInt("play", "lrun", levelRunCounter.getValue());
				
				Settings.setInt("play", "qhand", (int) cardTimer.getElapsed());
				Settings.setInt("play", "timer", (int) gameTimer.getElapsed());
				
				Settings.setInt("play", "towers", towerCount);
			
				SortedList decks = board2.getDecks();
				
				// top card of every deck, decks separated by ';'
				String cards = "";
				
				// An empty deck still gets its separator, so entry i stays aligned with deck i
				// when start reads it back.
				for (int i = 0; i < decks.size(); i++) {
					SwitchGroup deck = (SwitchGroup) decks.get(i);
					
					if (deck.getItemCount() > 0) {
						Card card = (Card) deck.peek();
						cards = cards + card.getSuit() + " " + card.getValue() + " " + card.getOrder();
					}
					if (i < decks.size() - 1) {
						cards = new StringBuffer().append(cards).append(";").toString();
					}
				}
				Settings.setString("play", "cards", cards);
				
				SwitchGroup leftDeck = board2.getLeftDeck();
				
				String ldeck = "";
				
				// Cards are written from index 0 up, and start pushes them back in the same order.
				for (int i = 0; i < leftDeck.getItemCount(); i++) {
					Card card = (Card) leftDeck.getAt(i);
					
					ldeck = ldeck + card.getSuit() + " " + card.getValue();
					
					if (i < leftDeck.getItemCount() - 1) {
						ldeck = new StringBuffer().append(ldeck).append(";").toString();
					}
				}
				Settings.setString("play", "ldeck", ldeck);
				
				SwitchGroup rightDeck = board2.getRightDeck();
				
				String rdeck = "";
				
				for (int i = 0; i < rightDeck.getItemCount(); i++) {
					Card card = (Card) rightDeck.getAt(i);
					
					rdeck = rdeck + card.getSuit() + " " + card.getValue();
					
					if (i < rightDeck.getItemCount() - 1) {
						rdeck = new StringBuffer().append(rdeck).append(";").toString();
					}
				}
				Settings.setString("play", "rdeck", rdeck);
			}
		}
	}
}

/*
 * A playing-card widget drawn from sprite sheets shared by every card. loadResources must fill
 * them before any card is built, because the constructor sizes each card from the shared cardSize.
 * A card shows its back frame, and when face up also its face frame and, while order is zero or
 * more, an order frame. tick lowers order by one every 2000 ms until it reaches -1.
 */
package unnamed;

public final class Card extends StateColorBox implements Updatable
{
    private static SpriteSheet frontFrame;
    private static SpriteSheet backFrame;
    private static SpriteSheet orderFrame;
    private static SpriteSheet selectionFrame;

    private static Size cardSize     ;
    /**
     * Both counts stay -1 until loadResources reads them from the "card" attributes; valueCount
     * also scales the face frame index.
     */
    private static int  valueCount   = -1;
    private static int  suitCount    = -1;
    
    private int      value = 0;
    private int      suit  = 0;
    private boolean  faceUp      ;
    private int      order       ;
    /**
     * Milliseconds left before order drops by one; it is reset to 2000 after each drop.
     */
    private long     flipTimer   ;
    
    public Card()
    {
        faceUp        = false;
        order         = -1;
        flipTimer     = 2000L;
        
        setSize( cardSize );
        setEvent( new TargetedEvent( this, 2 ) );
        setColors( -1, -1, -1, -1 );
        setAlignment( 0.5F, 0.5F );
        setActive( false );
    }
    
    public Card( int value, int suit, boolean faceUp )
    {
        this();

        setValue( value );
        setSuit( suit );
        setVisible( false );
    }
    
    public static Size getCardSize()
    {
        return cardSize;
    }
    
    public static int getSuitCount()
    {
        return suitCount;
    }
    
    public static int getValueCount()
    {
        return valueCount;
    }

    public static boolean isLoaded()
    {
        return cardSize != null;
    }

    public static void unload()
    {
        // Only the size is cleared, so isLoaded turns false while the sprite sheets stay
        // referenced.
        cardSize = null;
    }

    public static void loadResources( ResourcePath model )
    {
        valueCount = model.getAttributes( "card" ).getInt( "values", valueCount );
        suitCount  = model.getAttributes( "card" ).getInt( "suits", suitCount );
        frontFrame = new SpriteSheet( "card-frames", model );
        backFrame  = new SpriteSheet( "card-bg", model );
        orderFrame = new SpriteSheet( "card-ordens", model );
        selectionFrame =  new SpriteSheet( "card-selection", model );

        // The card size covers the largest of the front, back and order frames; the selection
        // frame is left out because it is drawn nine-slice to the widget's own size.
        IntRect bounds = new IntRect();
        bounds.expandTo( frontFrame.getFrameWidth(),  frontFrame.getFrameHeight() );
        bounds.expandTo( backFrame.getFrameWidth(),   backFrame.getFrameHeight() );
        bounds.expandTo( orderFrame.getFrameWidth(),  orderFrame.getFrameHeight() );

        cardSize = new Size( bounds.width, bounds.height );
    }
    
    public final void tick( long elapsed )
    {
        if( order >= 0 )
        {
            // Overshoot is discarded: a 2500 ms tick with 100 ms left drops order by only one and
            // restarts the timer at 2000.
            flipTimer -= elapsed;
            if( flipTimer < 0L )
            {
                order--;
                flipTimer = 2000L;
                invalidate();
            }
        }
    }


    public final void render( Graphics g, int x, int y )
    {
        if( !applyAlpha( g ))
        {
            return;
        }

        // Every layer is centred on the card: with a card 80 wide and a frame 70 wide, the frame
        // is drawn at x + 40 - 35 = x + 5.
        int midX = ( cardSize.width  >> 1 ) + x;
        int midY = ( cardSize.height >> 1 ) + y;

        // The back sheet's frame 0 sits under a face-up card and frame 1 shows a face-down one.
        backFrame.draw( g, midX - ( backFrame.getFrameWidth()  >> 1 ), 
                           midY - ( backFrame.getFrameHeight() >> 1 ), faceUp ? 0 : 1 );
        if( faceUp )
        {
            // Face frames are laid out suit by suit: with 13 values, suit 2 and value 5 pick frame
            // 13 * 2 + 5 = 31.
            frontFrame.draw( g, midX - ( frontFrame.getFrameWidth()  >> 1 ), 
                                midY - ( frontFrame.getFrameHeight() >> 1 ), valueCount * suit + value );
            if( order >= 0 )
            {
                orderFrame.draw( g, midX - ( orderFrame.getFrameWidth()  >> 1 ), 
                                    midY - ( orderFrame.getFrameHeight() >> 1 ), order );
            }
        }

        // The selection outline appears for state 2 or higher, stretched over the widget bounds.
        if( getState() >= 2 )
        {
            selectionFrame.drawNineSlice( g, x, y, getWidth(), getHeight(), 0 );
        }

        restoreAlpha( g );
    }
        
    public final void setVisible( boolean visible )
    {
        // Only a change of side triggers a redraw.
        if( faceUp != visible )
            invalidate();
        
        faceUp = visible;
    }
    
    public final int getValue()
    {
        return value;
    }

    public final int getSuit()
    {
        return suit;
    }
    
    public final boolean isFaceUp()
    {
        return faceUp;
    }
    
    public final StackActor getStack()
    {
        // Null when the card is not inside a StackActor, which refreshState and isPlayable treat
        // as inactive and unplayable.
        return ( parent instanceof StackActor ) ? (StackActor)parent : null;
    }
        
    public final void setValue( int value )
    {
        this.value = value;
        invalidate();
    }
    
    public final void setSuit( int suit )
    {
        this.suit = suit;
        invalidate();
    }
    
    public final void setOrder( int o )
    {
        order = o;
        invalidate();
    }
    
    public final int getOrder()
    {
        return order;
    }

    /**
     * Only the top card of its stack takes taps; a covered card is disabled.
     */
    public final void refreshState()
    {
        StackActor stack = getStack();
        setActive( stack != null && stack.peek() == this );
    }

    /**
     * A tapped card can go to the right deck only while it lies face up in a free stack.
     */
    public final boolean isPlayable()
    {
        StackActor stack = getStack();
        return faceUp && stack != null && stack.isEnabled();
    }
    
    public final String toString()
    {
        // n is the same face frame index used in render; O marks face up, X face down.
        return 
            super.toString()                           +
            " [n:"     + ( valueCount * suit + value ) +
            ",value:"  + value                          +
            ",suit:"   + suit                           +
            ","        + ( faceUp ? "O" : "X" )         + "]";
    }

}

/*
 * StackActor pile of Card widgets that shares one face-up flag across its cards and makes its top
 * card the active one after every push and pop.
 */
package unnamed;

public class SwitchGroup extends StackActor {
    private boolean faceUp = false;
    
    @Override
    public final void swap(int i, int j) {
        // Exchanges the enabled states of the cards at the two indices before the base class moves
        // anything.
        Card source = (Card)getAt(i);
        Card dest = (Card)getAt(j);
        
        boolean state = source.isEnabled();
        source.setActive(dest.isEnabled());
        dest.setActive(state);
        
        super.swap(i, j);
    }

    @Override
    public final void loadAttributes(ConfigTable attributes, ResourcePath tokens) {
        // Card resources and the shared scale are loaded by the first group after Card.unload().
        if(!StackActor.hasScale() || !Card.isLoaded()) {
            Card.loadResources(tokens);
            StackActor.setScale(Card.getCardSize());
        }
        
        super.loadAttributes(attributes, tokens);
        // Falls back to the current flag when no open attribute is given.
        setVisible(attributes.getBoolean("open", faceUp));
    }

    public final void setVisible(boolean showCard) {
        // Cards are revisited only when the flag changes; push gives each new card the flag
        // separately.
        if(faceUp != showCard) {
            faceUp = showCard;
            for(int i = 0; i < getItemCount(); i++) {
                Card card = (Card)getAt(i);
                card.setVisible(this.faceUp);
            }
        }
    }

    @Override
    public final boolean push(Widget drop) {
        // The previous top is captured before pushing so it can refresh its state once it is no
        // longer on top.
        Widget top = peek();
        if(super.push(drop)) {
            ((Card)drop).setVisible(this.faceUp);
            ((Card)drop).refreshState();
                
            if(top != null)
                ((Card)top).refreshState();
            ((Card)peek()).activate();
            return true;
        }
            
        return false;
    }

    @Override
    public final Widget pop(Widget widget) {
        Widget card = super.pop(widget);
        
        // After removal the new top card, if one remains, becomes the active one.
        if(!isEmpty())
            ((Card)peek()).activate();
        
        return card;
    }

    public final boolean isFaceUp() {
        return faceUp;
    }
}

package unnamed;

public class SwitchGroup extends StackActor {
    private boolean exclusive = false;
    
    @Override
    public final void selectInDirection(int primarySelection, int movement) {
        // Exchanges the marks of the cards at the two indices before the base class moves
        // anything.
        Card source = (Card)getItem(primarySelection);
        Card dest = (Card)getItem(movement);
        
        boolean state = source.isMarked();
        source.setMarked(dest.isMarked());
        dest.setMarked(state);
        
        super.selectInDirection(primarySelection, movement);
    }

    @Override
    public final void loadAttributes(ConfigTable attributes, ResourcePath tokens) {
        // Card resources and the shared scale are loaded once, by the first group that loads.
        if(!StackActor.hasScale() && !Card.isLoaded()) {
            Card.loadResources(tokens);
            StackActor.setScale(Card.getCardSize());
        }
        
        super.loadAttributes(attributes, tokens);
        // A missing "open" attribute keeps the current value.
        setVisible(attributes.getBoolean("open", exclusive));
    }

    public final void setVisible(boolean showCard) {
        // Cards are touched only when the value actually changes.
        if(exclusive != showCard) {
            exclusive = showCard;
            for(int i = 0; i < getItemCount(); i++) {
                Card card = (Card)getItem(i);
                card.setVisible(this.exclusive);
            }
        }
    }

    @Override
    public final boolean push(Widget drop) {
        // The old top is captured before the push so it can refresh once covered. The new top is
        // marked afterwards.
        Widget top = peek();
        if(super.push(drop)) {
            ((Card)drop).setVisible(this.exclusive);
            ((Card)drop).refreshState();
                
            if(top != null)
                ((Card)top).refreshState();
            ((Card)peek()).markTop();
            return true;
        }
            
        return false;
    }

    @Override
    public final Widget place(Widget widget) {
        Widget card = super.place(widget);
        
        // After a card is removed, the new top, if any, is marked.
        if(!isEmpty())
            ((Card)peek()).markTop();
        
        return card;
    }

    public final boolean isExclusive() {
        return exclusive;
    }
}

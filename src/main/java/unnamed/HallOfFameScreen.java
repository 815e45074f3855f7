package unnamed;

import java.text.DateFormat;
import java.util.Date;

public final class HallOfFameScreen
        extends HighScoreTable {
    public HallOfFameScreen() {
        super("screen/hof.xml");
    }

    private void refreshList() {
        // Fills labels s1 and l1 onward up to getMaxEntries; rows without an entry show "..".
        final ItemGroup list = (ItemGroup) this.findComponent("list");
        final ButtonList load = HighScoreTable.load();
        // 3 is DateFormat.SHORT for both date and time; the result is lowercased.
        final DateFormat dateTimeInstance = DateFormat.getDateTimeInstance(3, 3);
        for (int i = 0; i < getMaxEntries(); ++i) {
            final TextLabel textLabel = (TextLabel) list.findByName("s" + (i + 1));
            final LocalizedStringLabel localizedLabel = (LocalizedStringLabel) list.findByName("l" + (i + 1));
            if (i < load.size()) {
                final HighScoreEntry entry = load.getEntry(i);
                textLabel.setText(Integer.toString(entry.getScore()));
                final String[] names = entry.getNames();
                final Date date = entry.getDate();
                localizedLabel.formatWith(new Object[]{names[0], dateTimeInstance.format(date).toLowerCase()});
            } else {
                textLabel.setText("..");
                localizedLabel.setKey(".. ..");
            }
        }
    }

    @Override
    public final boolean handleEvent(final BaseGameEvent gameEvent2) {
        switch (gameEvent2.getType()) {
            case 1: {
                // Type 1 clears the stored table and refills the list.
                HighScoreTable.clear();
                this.refreshList();
                return true;
            }
            default: {
                return super.handleEvent(gameEvent2);
            }
        }
    }

    @Override
    public final void initialize() {
        super.initialize();
        this.refreshList();
    }
}

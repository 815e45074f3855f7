package unnamed;

public class	StateColorBox
	extends	SelectableItem
	implements KeyTarget
{
	private BaseGameEvent  event = null;
	/**
	 * Indexed by getState(): normal, over, pressed, selected (see setColors). 0xffffffff is -1 as
	 * an int, so the first two default entries are not drawn.
	 */
	private int[] colors =
	{
			0xffffffff, 0xffffffff, 0x00ffffff, 0x00ff0000
	}; // 负值表示不绘制

	public int currentColor()
	{
		int flag = getState();

		return	colors[flag];
	}

//****************************************************************************
// Public functions
//****************************************************************************

  // load xml element attributes to build sub-item
	@Override
	public void	loadAttributes(ConfigTable attr, ResourcePath files)
	{
		super.loadAttributes(attr, files);

		// The event id defaults to the widget id.
		event = new BaseGameEvent(this, attr.getInt("eventid", getId()));
		// control color mark's colors
		String  temp = attr.getString("statevalues");

		if (temp != null)
		{
			// Values are space separated, "0x" hex or decimal, and overwrite from index 0; entries
			// not given keep their defaults.
			String[] text = StringUtils.split(temp, " ");

			for (int i = 0; i < text.length; i++)
			{
				String v = text[i];
				int  value =  v.startsWith("0x") ? (int) Long.parseLong(v.substring(2), 16) : Integer.parseInt(v);

				colors[i] = value;
			}
		}
		else
		{
			return;
		}
	}
	// create mask color box to highlight "current item"
	@Override
	public void	render(Graphics g, int left, int top)
	{
		 Size size = getSize();
		 int curColor = currentColor();

		 // Negative colors skip drawing; 0x00ff0000 is positive, so it is still filled.
		 if (curColor >= 0) {
			 	g.setColor(curColor);
			 	g.fillRect(left, top, size.width, size.height);
			}
	}


	@Override
	public final boolean	applyState(int state)
	{
		// 重新绘制以显示新状态
		invalidate();

		return	super.applyState(state);
	}

	@Override
	public final boolean	handleAction(BaseGameEvent event)
	{
		return	false;
	}

	public final void	setColors(int normal, int over, int pressed, int selected)
	{
		colors[0]	= normal;
		colors[1] = over;
		colors[2] = pressed;
		colors[3] = selected;
	}

	public final void	setEvent(BaseGameEvent evt)
	{
		event = evt;
	}
 	// select this item
	@Override
	public boolean	press()
	{
		super.press();

		// Returns true only when an event exists and has been dispatched.
		if (event != null) {
			accept(event);
			return	true;
		} else {
			return	false;
		}
	}

}

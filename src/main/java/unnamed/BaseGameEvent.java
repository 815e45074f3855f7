/*
 * A game message that may carry a value object index, with a log label built from its type and
 * that index.
 */
package unnamed;

/*
 * 游戏事件
 */
public class	BaseGameEvent
	extends	Message
	implements PickEvent
{
	// 事件的值
	public int index = -1;		// value object index

	/**
	 * index stays -1, so the label gets no value suffix.
	 */
	public BaseGameEvent(Object sender, int id)
	{
		super(sender, id);
	}

	/**
	 * index is a value object index; -1 means none.
	 */
	public BaseGameEvent(Object sender, int id, int index)
	{
		super(sender, id);

		this.index = index;
	}

	/**	* 获取作为标示的标签 */
	@Override
	public String	getLabel()
	{
		return	new StringBuffer()
			.append("GE id=")	.append(getType())
			.append(getValueSuffix())
			.toString();
	}
	/** * 获取值对象的后缀文本 */
	public final String getValueSuffix()
	{
		// A negative index gives an empty suffix, e.g. label "GE id=5 VO=2" versus "GE id=5".
		return	(index >= 0) ?	new StringBuffer()
									.append(" VO=")	.append(index)
									.toString() :	"";
	}
}

package unnamed;

/*
 * Devise a animation by using a series of sprite sheet images.<P>
 *
 * * 设备一个动画（使用精灵表单，一个系列的图像）
 * @see unnamed.Widget
 * @see unnamed.Updatable
 * @see unnamed.Animatable
 * @see unnamed.Expirable
*/
public class	SpriteSheetAnimation 
	extends Widget
	implements 	Expirable, Updatable, Animatable
{
	private SpriteSheet sheet = null;
	private boolean finished = false;
	private boolean autoKill = true;
	private int frameIndex = 0;
	private long duration = 0;
	private long elapsed = 0;

	/**	* 根据进度选择帧，帧变化时重新绘制
	 * */
	@Override
	public final void	update(float progress)
	{
		// progress is in [0, 1), not a time step; the sheet maps it to a frame index.
		int  index = sheet.getFrameAt(progress);

		// Repaints only when the frame actually changes and the widget is visible.
		if ((index != frameIndex) && isShown()) invalidate();

		frameIndex = index;
	}

	/**	* 按经过的时间更新
	 * @see unnamed.Animatable
	 */
	@Override
	public final void	tick(long dt)
	{
		// A duration of 0 disables playback and avoids dividing by zero; after dispose() ticks are
		// ignored, and so are they without a sheet.
		if (duration > 0 && !finished && sheet != null)
		{
			elapsed += dt;

			// Progress loops: with duration 1000 and elapsed 2500, progress is 500/1000 = 0.5.
			update((float)(elapsed % duration)/(float)duration);
		}
	}

	/**	* 加载属性
	 * @see unnamed.Widget#loadAttributes
	*/
	@Override
	public final void	loadAttributes(ConfigTable attrs, ResourcePath references)
	{
		super.loadAttributes(attrs, references);

		// Without "src" no sheet is created, and getFrameCount() needs one.
		if (attrs.containsKey("src"))
		{
			sheet = new SpriteSheet(references.getImage(attrs.getString("src", null)),
			attrs.getInt("cols", 1), attrs.getInt("rows", 1));

			frameIndex = 0;

			invalidate();

			setSize(sheet.getFrameSize());
		}

		autoKill = attrs.getBoolean("autokill", autoKill);
		// "autokill" and "time" keep their current values when absent.
		duration = attrs.getLong("time", duration);
	}

	/**	* 绘制过程
	 * @see unnamed.Widget#render 绘制过程 */
	@Override
	public final void	render(Graphics g, int left, int top)
	{
		if (applyAlpha(g))
		{
			if (sheet != null) sheet.draw(g, left, top, frameIndex);

			restoreAlpha(g);
		}
	}

	/**	* 检查生命周期是否终结
	 * @see unnamed.Expirable
	 */
	@Override
	public final boolean	isDone()
	{
		return finished;
	}

	/**	* 是否可以移除
	 * @see unnamed.Expirable
	*/
	@Override
	public final boolean	isRemovable()
	{
		return autoKill;
	}

	/**	* 获取精灵表的帧数
	 * @see unnamed.SpriteSheet#getFrameCount
	*/	
	public final int	getFrameCount()
	{
		return sheet.getFrameCount();
	}

	/**	* 标记动画已结束 */
	@Override
	public final void	dispose()
	{
		finished = true;
	}

}

package unnamed;

/**
 * Devise a standard coordinate point class.<br>
 * 坐标点
 * @see unnamed.Point
 */

public final class PointFloat
	extends Point
{
	public float x;
	public float y;

	public PointFloat() {}

	public PointFloat(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	/**	* 获取横坐标 X */
	@Override
	public final double	getX() {
		return	x;
	}

	/** * 获取纵坐标 Y */
	@Override
	public final double	getY() {
		return	y;
	}

	/**	* 获取点对象的字符串 */
	@Override
	public final String toString()
	{
		// Formats as "Point2D.Float[x, y]", e.g. "Point2D.Float[1.5, 2.0]".
		return	new StringBuffer()
			.append("Point2D.Float[")
			.append(x)
			.append(", ")
			.append(y)
			.append("]")
			.toString();
	}
}

package unnamed;

import android.graphics.Paint;

import com.elmedex.game.towers.PerformanceGraph;

public class GraphLine {

	public GraphLine() {

	}

	/**
	 * samples is a ring buffer whose length is taken from graph.size.
	 */
	public GraphLine(PerformanceGraph graph, String name, int color) {
		paint = new Paint();
		index = 0;
		paint.setColor(color);
		samples = new int[graph.size];
	}

	public final void recordElapsed() {

		// The elapsed time is truncated to int.
		final long time = System.currentTimeMillis() - startTime;
		addSample((int) time);

	}

	public Paint paint;
	public int index;
	public int[] samples;
	long startTime;

	public final void addSample(int sample) {
		// The index advances before the write, so it always points at the newest sample, and
		// PerformanceGraph.draw walks backward from it.
		index = (index + 1) % samples.length;
		samples[index] = sample;
	}

}

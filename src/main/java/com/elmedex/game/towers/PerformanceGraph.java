/*
 * Plots sample series over a grid: add creates a GraphLine tied to this graph and keeps it in
 * lines, and draw paints the grid, then each line's samples as a polyline of one pixel per sample
 * that starts on the baseline at x 0. size is the grid width in pixels.
 */
package com.elmedex.game.towers;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

import unnamed.GraphLine;

public class PerformanceGraph {

	public PerformanceGraph() {

	}

	public PerformanceGraph(int size) {
		gridPaint = new Paint();
		lines = new Vector();
		this.size = size;
		gridPaint.setColor(0x550000FF);
	}

	public GraphLine add(String name, int color) {
		GraphLine gl = new GraphLine(this, name, color);
		lines.add(gl);
		return gl;
	}

	public Paint gridPaint;
	public Vector lines;
	public int size = 0;

	// the graph baseline is fixed at y = 318; the width and height arguments are not used
	public void draw(Canvas c, int w, int h) {
		// i runs from 0 to 150, so 16 grid lines cover y 318 up to 168.
		for (int i = 0; i < 160; i += 10) {
			c.drawLine(0, 318 - i, size, 318 - i, gridPaint);
		}

		for (int j = 0; j < lines.size(); ++j) {
			GraphLine gl = (GraphLine) lines.get(j);
			int x1 = 0;
			int y1 = 318;
			// Walks the samples from index down to 0, then wraps from the last slot down to index
			// + 1, so every slot is drawn once, read as a ring.
			for (int i = gl.index; i >= 0; --i) {
				int x2 = x1 + 1;
				int y2 = 318 - gl.samples[i];
				c.drawLine(x1, y1, x2, y2, gl.paint);
				x1 = x2;
				y1 = y2;
			}
			for (int i = gl.samples.length - 1; i > gl.index; --i) {
				int x2 = x1 + 1;
				int y2 = 318 - gl.samples[i];
				c.drawLine(x1, y1, x2, y2, gl.paint);
				x1 = x2;
				y1 = y2;
			}
		}
	}

}

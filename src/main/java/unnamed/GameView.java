/*
 * An Android View that draws the current GameScene through a Graphics wrapper, or the background
 * bitmap while no scene is set. When showDebug is on, it adds a four-digit fps counter, the
 * debugLines text and the overlay graph on top. setScreen swaps the scene and posts an invalidate
 * so the next onDraw uses it. avgFrameMs, debugLines, overlay and showDebug are package-visible
 * and are read on every draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.elmedex.game.towers.PerformanceGraph;

import java.util.Vector;

public final class GameView extends View {
    private Graphics renderer = new Graphics();

    private GameScene screen;

    private Rect fpsBounds = new Rect();

    private char[] fpsText = { '0', '0', '0', '0' };
    
    PerformanceGraph overlay = null;

    Vector debugLines = null;
    
    boolean showDebug = false;

    public GameView(final Context context, final Bitmap bmp) {
        super( context );
        background = bmp;
    }

    private Paint textPaint = new Paint();

    private void drawDebugLines( Canvas surface ) {
        textPaint.setColor( Color.WHITE );
        final int fontHeight = (int)textPaint.getTextSize();
        for( int i = 0; i < debugLines.size(); i++ ) {
            // Line i is drawn with its baseline at (i+1) times the text size, so the first line
            // sits one text height down.
            surface.drawText( (String)debugLines.get( i ), 0, (i+1)*fontHeight, textPaint );
        }
    }

    public final void setScreen(final GameScene newScreen) {
        screen = newScreen;
        postInvalidate();
    } 

    private Paint overlayPaint;

    long avgFrameMs = 0;
    
    @Override
    protected final void onDraw(Canvas canvas) {
    	// The scene is read once into a local, so a setScreen during this draw cannot switch
    	// scenes partway through.
    	GameScene s = screen;
        if( s == null ) {
            if( background != null ) {
		// The bitmap is drawn while holding its own monitor.
		synchronized( background ) {
                    canvas.drawBitmap( background, 0, 0, null );
		}
            }
        } else {
            renderer.setCanvas( canvas );
            s.draw( renderer );
        }
        if( showDebug ) {
            long frameMs = avgFrameMs;
            // The paint and the fps bounds are created on the first debug frame. fpsBounds.bottom
            // then serves as the text baseline.
            if( overlayPaint == null ) {
                overlayPaint = new Paint();
                overlayPaint.setColor( Color.RED );
                overlayPaint.setTextSize( 16f );
                overlayPaint.setTextAlign( Paint.Align.LEFT );
                fpsBounds.right = (int)overlayPaint.measureText( fpsText, 0, 4 ) + 1;
                fpsBounds.bottom = (int)overlayPaint.getTextSize() + 1;
            }
            // avgFrameMs is treated as milliseconds per frame: 16 shows 62 fps. Zero or
            // negative shows 0.
            int fps = frameMs > 0 ? (1000/(int)frameMs) : 0;
            // Digits are written from right to left and padded with zeros to four, so 62 shows as
            // "0062". Values above 9999 keep only their last four digits.
            for( int i = 0; i < fpsText.length; i++ ) {
                fpsText[(fpsText.length -1) - i] = (char)(48+(fps%10));
                fps /= 10;
            }
            canvas.drawText( fpsText, 0, fpsText.length, 0, fpsBounds.bottom, overlayPaint );
            if( debugLines != null ) {
                drawDebugLines( canvas );
            }
            if( overlay != null ) {
                overlay.draw( canvas , 0, 318 );
            }
        }
    }

    Bitmap background;
}

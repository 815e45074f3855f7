/*
 * Splits the emitter's target widget into an xCount by yCount grid, one Particle per cell, and
 * draws each particle as its cell of the target, clipped at the particle's position. Each particle
 * starts at its cell's corner and gets two random values, from -xRange/2 up to xRange/2 - 1 and
 * the same for yRange.
 */
package unnamed;

import java.util.Random;

public final class ParticleField extends Widget
{
    private final ParticleEmitter emitter;
    
    SortedList particles;
    
    IntRect bounds2;
    private IntRect clipRegion;
    private int cellWidth;
    private int cellHeight;

    
    public ParticleField( ParticleEmitter emitter, Widget parent, int xRange, int yRange, int xCount, int yCount )
    {
        super( parent );
        
        this.emitter = emitter;
        particles = new SortedList();
        bounds2 = new IntRect();
        clipRegion = new IntRect();
        
        PointFloat align = parent.alignment;
        setAlignment( align.x, align.y );

        IntRect bounds = emitter.target.getBounds();
        
        Random r = new Random();
                
        // The integer division happens before the conversion to float: a width of 100 in 3 columns
        // gives a stride of 33, so the last pixel is in no cell.
        float xStride = bounds.width  / xCount;
        float yStride = bounds.height / yCount;
        
        cellWidth = (int)xStride;
        cellHeight = (int)yStride;
        bounds2.setSize( cellWidth, cellHeight );
        
        for( int x = 0; x < xCount; x ++ )
        {
            for( int y = 0; y < yCount; y ++ )
            {
                float px = bounds.x + x * xStride;
                float py = bounds.y + y * yStride;
                
                // xRange and yRange must be positive, since Random.nextInt rejects zero or less;
                // with 10 the value runs from -5 to 4.
                Particle p = new Particle( 
                        emitter, 
                        px, 
                        py, 
                        r.nextInt( xRange) - xRange / 2, 
                        r.nextInt( yRange ) - yRange / 2,
                        (int)px,
                        (int)py );
                
                particles.add( p );
            }
        }
    }
    
    public final void render( Graphics g, int tx, int ty )
    {
        if( !applyAlpha( g ))
        {
            return;
        }
        
        // The caller's clip is saved and restored around the loop, since each particle narrows it
        // to one cell.
        g.getClip( clipRegion );
        for( int i = 0 ; i < particles.size(); i ++ )
        {
            Particle p  = (Particle)particles.get( i );
            
            int x  = (int)p.x + tx;
            int y  = (int)p.y + ty;
            
            g.setClip( x, y, cellWidth, cellHeight );
            // Shifting the target back by the particle's offsets lines its matching cell up with
            // the clip rectangle.
            emitter.target.render( g, x - p.offsetX, y - p.offsetY );
        }
        g.setClip( clipRegion );

        restoreAlpha( g );
    }
}

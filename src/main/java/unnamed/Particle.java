/*
 * Mutable state of one particle: x and y start at the base point and change by velX and velY,
 * while baseX and baseY keep that starting point.
 */
package unnamed;

/**
 * One cell of a ParticleField. It moves from its base point at its velocity and shows the part of
 * the widget that lies offsetX, offsetY from the widget's origin.
 */
public final class Particle {
    public float x;
    public float y;
    public float baseX;
    public float baseY;
    public float velX;
    public float velY;
    public int offsetX;
    public int offsetY;

    public Particle(ParticleEmitter emitter, float x, float y, float velX, float velY, int offsetX, int offsetY) {
        this.x = this.baseX = x;
        this.y = this.baseY = y;
        this.velX = velX;
        this.velY = velY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}

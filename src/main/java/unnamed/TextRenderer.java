/*
 * Font contract for measuring characters and strings and drawing text at a pixel position.
 */
package unnamed;

public interface TextRenderer
{

    int getHeight();

    int getCharWidth(char c);

    int drawText(Graphics g, int px, int py, String s);

    int drawChars(Graphics g, int px, int py, char chars[], int length);

    int getStringWidth(String s);

    int getSpacing();
}

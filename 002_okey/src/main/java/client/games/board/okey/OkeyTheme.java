/*
 * Holds the Okey tile images in two static 54-slot arrays, one for picture images and one for
 * hand-made fallbacks, shared by every instance. On construction it registers itself as the
 * current theme. OkeyTile reads these by tile value minus one and uses slot 53 for the tile back.
 */
package client.games.board.okey;

import client.gui.nith.NithTheme;

import java.awt.Image;

/**
 * Okey tas resimlerini tutan tema.
 */

public class OkeyTheme extends NithTheme
{

	//--------------
	//	CONSTRUCTOR
	//--------------

  /** Constructor */
  public OkeyTheme()
	{
    current = this;
	}


	//-----------------
	//	TILE IMAGES
	//-----------------

  /** Static */
  private static Image[] tileImages = new Image[54];

  /**
   * Null images and keys outside 0..53 are ignored, so this method never clears an existing image.
   */
  public void setTileImage(Image img, int key)
	{
		if(img==null)    return;
    if((key<0) || (key>=tileImages.length))    return;

		tileImages[key] = img;
	}

  public Image getTileImage(int key)
	{
    if((key<0) || (key>=tileImages.length))    return null;

		return tileImages[key];
	}


	//-------------------------
	//	TILE HAND MADE IMAGES
	//-------------------------

  /** Static */
  private static Image[] tileHandMadeImages = new Image[54];

  public void setTileHandMadeImage(Image img, int key)
	{
		if(img==null)    return;
    if((key<0) || (key>=tileHandMadeImages.length))    return;
		tileHandMadeImages[key] = img;
	}

  public Image getTileHandMadeImage(int key)
	{
    if((key<0) || (key>=tileHandMadeImages.length))    return null;

		return tileHandMadeImages[key];
	}

}

package client.games.board.okey;

import client.gui.nith.NithContainer;
import client.gui.nith.NithTheme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Okey oyun arayuzunun orta panelindeki masa paneli.
 * Arkaplani, desteyi ve sinyal tasini cizer.
 */
public class OkeyTablePanel extends NithContainer implements Runnable
{
	//--------------
	//	INSTANCES
	//--------------

	private OkeyGameCenterPanel parent;

	/**
	 * Both images are static: they are built once and shared by every table panel.
	 */
	private static Image deckImage = null;

	// sinyal tasi ve deste konumlari / signal tile and deck positions
	private OkeyTile signalTile;
	/**
	 * Eight deck slots, four along the top and four along the bottom. Slot 7 also holds the signal
	 * tile.
	 */
	int[] freeTilesX = { 48, 78, 108, 138, 138, 108, 78, 48};
	int[] freeTilesY = { 8, 8, 8, 8, 139, 139, 139, 139};
	private int deckAmount;

	// sinyal yanip sonme sayaci / signal blink counter
	private int signallingCounter = 0;

	private Thread thread;

	private Color borderColor;
	private Color boardBgColor;
  private static Image bgImage = null;
  private int myImageWidth = 100, myImageHeight = 100;
	//--------------
	//	METHODS
	//--------------

	/**
	 * Constructor.
	 */
	public OkeyTablePanel( OkeyGameCenterPanel ogp)
	{
		super(false);

		parent = ogp;

		NithTheme theme = NithTheme.getTheme();

		borderColor = theme.getBoardBorderColor();
		boardBgColor = theme.getBoardBgColor();
	}


	// sinyal tas ayarla / set signal tile
	public void setSignal( OkeyTile tile)
	{
		signalTile = tile;
		repaint();
	}


	// sinyal tas / signal tile
	public OkeyTile getSignal()
	{
		return signalTile;
	}


  /** Deste miktari */
  public void setDeckAmount(int amount)
  {
		deckAmount = amount;
		repaint();
	}


	public void paint(Graphics g)
	{
		Dimension d = getSize();

    // bg image
    if(bgImage==null) createBgImage();

    if(bgImage!=null)
    {
      // image i tekrar et / tile the image
      for(int y=0; y<d.height; y+=myImageHeight)
      {
        for(int x=0; x<d.width; x+=myImageWidth)
        {
          g.drawImage(bgImage, x, y, this);
        }
      }
    }

		// border
		g.setColor( borderColor);
		g.drawRect( 0, 0, d.width-1, d.height-1);

		// deste cizer / draw deck
		if( deckImage == null) createDeckImage();

		if( deckImage != null)
		{
			// The last deckAmount slots are filled, e.g. 3 fills slots 5, 6 and 7. Above 8 the
			// start index goes negative and the array access throws.
			for( int i=8-deckAmount; i<8; i++)
				g.drawImage( deckImage, freeTilesX[i], freeTilesY[i], this);
		}


		// sinyal tas; sinyal sirasinda tek sayaclarda gorunur / signal tile, visible on odd counts while signalling
		if( signalTile != null)
		{
			// While signalling, the tile shows only on odd counts, so it blinks. At 0 it is always
			// shown.
			if( signallingCounter>0)
			{
				if( signallingCounter % 2==1)
					signalTile.draw( g, freeTilesX[7], freeTilesY[7]-3);
			}
			else
				signalTile.draw( g, freeTilesX[7], freeTilesY[7]-3);
		}
	}


  /** Noktali arkaplan deseni olusturur. */
  private void createBgImage()
  {
    bgImage = createImage(myImageWidth, myImageHeight);
    Graphics g = bgImage.getGraphics();

    g.setColor(boardBgColor);
    // Dotted pattern: every other pixel on each row, shifted by one on odd rows.
    for(int yy=0; yy<myImageHeight; yy++)
    {
      for(int x=0; x<myImageWidth; x+=2)
      {
        if(yy%2==0)
          g.drawLine(x, yy, x, yy);
        else
          g.drawLine(x+1, yy, x+1, yy);
      }
    }
  }


	/**
	 * Deck Image olusturur.
	 */
	private void createDeckImage()
	{
		deckImage = createImage(2*14+11, 57);
		Graphics g = deckImage.getGraphics();

		// A closed tile with no board, so only the back face is drawn.
		OkeyTile dummyTile = new OkeyTile( null, 1, 1, false);

		// Five backs drawn from y 12 up to y 0 in 3-pixel steps look like a stack; the one drawn
		// last, at 0, is on top.
		dummyTile.draw( g, 0, 12);
		dummyTile.draw( g, 0, 9);
		dummyTile.draw( g, 0,  6);
		dummyTile.draw( g, 0,  3);
		dummyTile.draw( g, 0,  0);
	}


	/**
	 * Arka fonu silmeden boyar.
	 */
	public void update( Graphics g)
	{
		// Skips the default background clear and paints over the old contents directly.
		paint(g);
	}


	public void signal( int playerTurn)
	{
		signallingCounter = 1;

		thread = new Thread(this);
		thread.setName("Okey Table Panel");
		thread.start();
	}

	public void clear()
	{
		signalTile = null;
		repaint();
	}

	public void run()
	{
		// Every 500 ms the counter rises and a repaint is requested. At 10 it drops to 0, which
		// ends the loop and leaves the tile shown, about 4.5 seconds in all. A new signal's thread
		// replaces this one, which then stops.
		Thread me = Thread.currentThread();
		while( thread == me && signallingCounter>0)
		{
			pause( 500L);

			repaint();

			signallingCounter++;
			if( signallingCounter == 10)
			{
				signallingCounter = 0;
				repaint();
			}
		}
	}


	public void pause( long millis)
	{
		try{ Thread.sleep( millis);}
	 	catch(InterruptedException e){}
	}
}

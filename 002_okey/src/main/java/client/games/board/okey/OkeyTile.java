/*
 * Models one Okey tile: its suit and face, open or closed side, okey flag, selection, rack state
 * and positions. It draws the tile into a caller's Graphics at a given offset. Drawing takes
 * images from the current theme, which must be an OkeyTheme, caching the face image per tile and
 * the back image across all tiles. Tiles on the rack are drawn with their bottom rows cut off. The
 * tile only stores the current and stable locations and the rack index that other code sets while
 * moving it.
 */
package client.games.board.okey;

import client.gui.nith.NithTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.ImageObserver;

/**
 *
 *  Bir okey tasi. Renkler RED, YELLOW, BLUE, BLACK (1-4), sahte okey icin FILIZ (5).
 *  Her rengin 13 tasi vardir.
 *
 *<p>Paket:  {@link client.games.board.okey}</p>
 */

public class OkeyTile extends Component implements ImageObserver
{
	//--------------
	//	INSTANCES
	//--------------

	// tasin rengi / suit of the tile
	public static int	RED = 1;
  public static int	YELLOW = 2;
  public static int	BLUE = 3;
  public static int	BLACK = 4;
  public static int	FILIZ = 5;

	private int suit;
	private int face;
	private Color colour;
	private boolean isOpen;
	private boolean isOkey;

	// surukleme sirasindaki konum ve sabit konum / location while dragging and stable location
	private Point currentLocation = new Point(0,0);
	private Point stableLocation = new Point(0,0);

	// istakadaki indeks / index on the rack
	int takozIndex = -1;	
  
	// tas secili mi / is the tile selected
	boolean selected = false;

	// tas istakada mi / is the tile on the rack
	boolean inTakoz = false;

  
	private OkeyBoardPanel board;

	// cizim icin tema / theme used for drawing
	private NithTheme theme;

	private Color bg = new Color( 243, 236, 228);
	private Color brighter = new Color( 255, 251, 243);
	private Color brighter_brighter = new Color( 255, 255, 255);
	private Color darker = new Color( 189, 184, 178);
	private Color darker_darker = new Color( 146, 142, 137);

	public static final int TILE_WIDTH = 36;
	public static final int TILE_HEIGHT =  54;
	public static final int INVISIBLE_HEIGHT =  3;

	private Image image = null;
  private static Image backImage = null;

	private static FontMetrics fm, fm2;


	//--------------
	//	METHODS
	//--------------

	/** Constructor */
	public OkeyTile( OkeyBoardPanel board, int value, boolean isopen)
	{
    
		// Maps a 1-based value to suit and face in runs of 13. For example, value 27 gives suit
		// 26/13+1 = 3 (BLUE) and face 26%13+1 = 1, and getValue turns that back into (3-1)*13+1 =
		// 27. Value 53 gives suit 5, FILIZ.
		this( board, (value-1)/13+1, (value-1)%13+1, isopen);
	}

	/** Constructor */
	public OkeyTile( OkeyBoardPanel board, int suit, int face, boolean isopen)
	{
		this.board = board;

		this.suit = suit;
		if( suit == RED)
			colour = new Color( 252, 57, 54);
		else if( suit == YELLOW)
			colour = new Color( 0, 128, 0);
		else if( suit == BLUE)
			colour = new Color( 21, 21, 253);
		else if( suit == BLACK)
			colour = new Color( 47, 47, 47);
		else
			colour = new Color( 243, 236, 228);

		this.face = face;

		this.isOpen = isopen;
		this.isOkey = false;

		theme = NithTheme.getTheme();
	}


	public int getSuit()
	{
		return suit;
	}
	public int getFace()
	{
		return face;
	}


	/**
	 * Returns the 1-based value of the tile.
	 */	
	 public int getValue()
	{
		// her renkte 13 tas vardir / each suit has 13 tiles
		return (suit-1) * 13 + face;
	}

	public boolean isOkey()
	{
		return isOkey;
	}
	public void setOkey( boolean b)
	{
		isOkey = b;
	}

	public void changeSide()
	{
		isOpen = !isOpen;
	}

	public void openTile()
	{
		isOpen = true;
	}

	public void closeTile()
	{
		isOpen = false;
	}

	public void draw( Graphics g, int x, int y)
	{
		// The translate is reversed after drawing, so callers keep their own coordinate origin.
		g.translate(x,y);
    

    drawMyContext(g);

    
    g.translate(-x, -y);
	}


  private void drawMyContext(Graphics g)
  {
		if(isOpen)
    {
			// The face image is looked up once and kept; if the theme has none yet, the lookup is
			// retried on each later draw.
			if(image==null)
      {
        image = getTileImage(getValue());

      }
        
			if(image!=null)
      {
        // On the rack the image's top 36 by 51 pixels are drawn into a 35 by 51 area. This drops
        // the bottom INVISIBLE_HEIGHT rows and narrows the image by one pixel.
        if(isInTakoz())
          g.drawImage(image, 0, 0, TILE_WIDTH-1, TILE_HEIGHT-INVISIBLE_HEIGHT, 0, 0, TILE_WIDTH, TILE_HEIGHT-INVISIBLE_HEIGHT, this);
        else
          g.drawImage(image, 0, 0, this);
      }
		}
    else
    {
			// Value 54 maps to theme slot 53, the back image. It is static, so the first tile that
			// finds it shares it with every tile.
			if(backImage==null) backImage = getTileImage(54);

			if(backImage!=null)
				if(isInTakoz())
          g.drawImage(backImage, 0, 0, TILE_WIDTH-1, TILE_HEIGHT-INVISIBLE_HEIGHT, 0, 0, TILE_WIDTH, TILE_HEIGHT-INVISIBLE_HEIGHT, this);
				else
          g.drawImage(backImage, 0, 0, this);
		}

    // secili tasin cercevesi / frame of a selected tile
		if( selected == true)
		{
			g.setColor(Color.black);
			// On the rack the frame leaves out the bottom edge and stops at y 50, matching the
			// cut-off image.
			if( isInTakoz())
			{
				g.drawLine( 0, 0, TILE_WIDTH-1, 0);
				g.drawLine( 0, 0, 0, TILE_HEIGHT-4);
				g.drawLine( TILE_WIDTH-1, 0, TILE_WIDTH-1, TILE_HEIGHT-4);
			}
			else
			{
				g.drawRect( 0, 0, TILE_WIDTH-1, TILE_HEIGHT-1);
			}
		}
  }


	/**
	 * Tasi resim kullanmadan cizer.
	 */
  protected void drawMyContextHandMade(Graphics g)
  {
	  // The font metrics are cached statically on first use and match the two fonts set below.
	  if( fm == null)
	  	fm = getFontMetrics( new Font( "Arial", Font.BOLD, 24));
	  if( fm2 == null)
	  	fm2 = getFontMetrics( new Font( "Arial", Font.BOLD, 36));
 
		drawBackGround( g, 0, 0);

		if(isOpen)
		{
			// Values 1 to 52 show the face number, centred horizontally from the measured width,
			// plus a dot; 53 and above show a star.
			if( getValue()<53 )
			{
				g.setColor( colour);
				g.setFont( new Font( "Arial", Font.BOLD, 24));
				int i = fm.stringWidth( Integer.toString( getFace()));
				g.drawString( Integer.toString( getFace()), (TILE_WIDTH-i)/2-1, 24);
				g.fillOval( 11, 30, 8, 8);
			}
			else
			{
				g.setColor( new Color( 217, 196, 59));
				g.setFont( new Font( "Arial", Font.BOLD, 36));
				int i = fm2.stringWidth( "*");
				g.drawString( "*", (TILE_WIDTH-i)/2, 36);
			}
		}
  }


  /** Temadan tas resmini alir, yoksa el yapimi resmi. */
  public Image getTileImage(int value)
  {
    // Theme slots are 0-based, so value 1 reads slot 0. The hand-made image is used only when
    // there is no picture image. The cast fails unless the current theme is an OkeyTheme.
    Image img = ((OkeyTheme)theme).getTileImage(value-1);
    if(img==null)    img = ((OkeyTheme)theme).getTileHandMadeImage(value-1);

    return img;
  }


	public void drawBackGround( Graphics g, int x, int y)
	{
		// arkaplan / background
		g.setColor( bg);
		// On the rack the fill and edges stop a few pixels higher and the bottom edge lines are
		// skipped, matching the image drawing.
		if( isInTakoz())
			g.fillRect( x+2, y+2, TILE_WIDTH-4, TILE_HEIGHT-5);
		else
			g.fillRect( x+2, y+2, TILE_WIDTH-4, TILE_HEIGHT-4);

		// kenarlar / edges
		g.setColor( brighter_brighter);
		g.drawLine( x+1, y, x+TILE_WIDTH-2, y);
	
		if( isInTakoz())
			g.drawLine( x, y+1, x, y+TILE_HEIGHT-4);
		else
			g.drawLine( x, y+1, x, y+TILE_HEIGHT-2);

		g.setColor( brighter);
		g.drawLine( x+1, y+1, x+TILE_WIDTH-3, y+1);
		
		if( isInTakoz())
			g.drawLine( x+1, y+1, x+1, y+TILE_HEIGHT-4);
		else
			g.drawLine( x+1, y+1, x+1, y+TILE_HEIGHT-3);		

		g.setColor( darker_darker);

		if( isInTakoz())
		{
			g.drawLine( x+TILE_WIDTH-1, y+1, x+TILE_WIDTH-1, y+TILE_HEIGHT-4);
		}
		else
		{
			g.drawLine( x+TILE_WIDTH-1, y+1, x+TILE_WIDTH-1, y+TILE_HEIGHT-2);
			g.drawLine( x+1, y+TILE_HEIGHT-1, x+TILE_WIDTH-2, y+TILE_HEIGHT-1);
		}

		g.setColor( darker);

		if( isInTakoz())
		{
			g.drawLine( x+TILE_WIDTH-2, y+1, x+TILE_WIDTH-2, y+TILE_HEIGHT-4);
		}
		else
		{
			g.drawLine( x+TILE_WIDTH-2, y+1, x+TILE_WIDTH-2, y+TILE_HEIGHT-3);
			g.drawLine( x+1, y+TILE_HEIGHT-2, x+TILE_WIDTH-2, y+TILE_HEIGHT-2);
		}
	}

	public void setCurrentLocation( int x, int y)
	{
		setCurrentLocation( new Point( x, y));
	}

	public void setCurrentLocation( Point p)
	{
		this.currentLocation = p;
	}

	public Point getCurrentLocation()
	{
		return currentLocation;
	}

	public void setStableLocation( int x, int y)
	{
		setStableLocation( new Point( x, y));
	}

	public void setStableLocation( Point p)
	{
		this.stableLocation = p;
	}

	public Point getStableLocation()
	{
		return stableLocation;
	}

	public int getTakozIndex()
	{
		return takozIndex;
	}

	public void setTakozIndex( int i)
	{
		takozIndex = i;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected( boolean sel)
	{
		this.selected = sel;
	}

	public boolean isInTakoz()
	{
		return inTakoz;
	}

	public void setInTakoz( boolean takoz)
	{
		this.inTakoz = takoz;
	}

	public boolean isRenk()
	{
		// Only BLACK and RED return true; every other suit, FILIZ included, returns false.
		if( suit == BLACK || suit == RED)
			return true;
		else
			return false;
	}

	public String toString()
	{
		// YELLOW prints as green, matching the colour set for it in the constructor, and any suit
		// outside 1 to 4 prints as signal.
		if( suit == RED)
			return "red " + Integer.toString( face);
		else if( suit == YELLOW)
			return "green " + Integer.toString( face);
		else if( suit == BLUE)
			return "blue " + Integer.toString( face);
		else if( suit == BLACK)
			return "black " + Integer.toString( face);
		else
			return "signal";
	}

}

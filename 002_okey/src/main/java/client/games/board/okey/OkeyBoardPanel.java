/*
 * Draws one player's rack, the four table slots, the center stack and the signal spot, and turns
 * mouse presses, drags and releases into rack moves, takes, lays, signals and finishes.
 * tilesOnTakoz keeps rack tiles in array order: first row before secondRowStartIndex, second row
 * from it on. Edits end with clearEmptyTilesTakoz and then findSecondRowIndex, so array slots and
 * each tile's takoz index agree. Moves reach the game as NithEvent objects written to the center
 * panel. A double click animates the move on a worker thread, which commits under the same monitor
 * as paint. isHandOkey decides finishing by counting values and backtracking over candidate sets.
 */
package client.games.board.okey;

import client.ClientContextManager;
import client.gui.MessageDialog;
import client.gui.nith.DefaultImageLoader;
import client.gui.nith.NithTheme;

import common.NithEvent;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Stack;
import java.util.Vector;

/**
 * Paints everything itself on a plain Container. Runnable serves the move animation, whose thread
 * is started by layTile and takeTile.
 */
public class OkeyBoardPanel extends Container implements Runnable {
	
	/**
	 * Rack area. Tile positions are built from its x and y plus the offsets below. getTileRow and
	 * findSecondRowIndex compare a tile's stable y exactly to y+offset1 or y+offset2, so rack
	 * tiles must sit on one of those two y values.
	 */
	private Rectangle bottomBoardRect = new Rectangle(100,200,535,148);
	private Rectangle tableRect = new Rectangle(0,0,0,0);
	protected int bottomBoardYoffset1 = 14;
	protected int bottomBoardYoffset2 = 78;
	protected int bottomBoardXoffset = 15;
	/**
	 * Columns per row. Rack code treats a row as columns 0 to 13 starting at x+bottomBoardXoffset.
	 */
	private int maxTileAtRow = 14;
	/**
	 * Rack tiles in order. Nulls may appear for a moment and are squeezed out by
	 * clearEmptyTilesTakoz. setTilesOnTakoz replaces this array with the caller's array.
	 */
	private OkeyTile[] tilesOnTakoz = new OkeyTile[15];
	
	/**
	 * Tile under the pointer during one press/drag/release gesture. It is set on press and cleared
	 * at the end of each handled release.
	 */
	protected OkeyTile draggingTile = null;
	/**
	 * Tile picked by a click with no real drag. The next press acts on it: it is placed on the
	 * rack, laid, used to signal or used to finish.
	 */
	protected OkeyTile selectedTile = null;
	
	private Point tileOffsetPoint = new Point(0,0);
	private Point mousePressedPoint = new Point(0,0);
	/**
	 * Cleared on release when the pointer ended more than 5 px from the press, so a drag never
	 * leaves a tile selected.
	 */
	private boolean tileCanBeSelected = false;
	
	/**
	 * True once the dragged tile has left its row band, or when the tile came from the table or
	 * center. While true the tile follows the pointer freely; otherwise it only slides along its
	 * row.
	 */
	private boolean isTileHover = false;
	
	//flag indicating if it is our turn
	private boolean myTurn = false;
	
	//flag indicating whether a tile has already been taken this turn; a tile must be taken before laying one to the table
	private boolean tileTakenFromRigthOrCenter = true;
	
 	/**
 	 * Where the pointer lies relative to the dragged tile's current rectangle, worked out in
 	 * OkeyBoardPanel_MouseDragged. NA means the pointer is outside the tile's vertical band.
 	 */
 	private final int INSITE = 0, UP = 1, DOWN = 2, LEFT = 3, RIGHT = 4, NA = 5;
	
	private int lastMouseDirection = 0;
	
	/**
	 * Array index of the first second-row tile. When the second row is empty it equals the number
	 * of rack tiles, so loops over [0, secondRowStartIndex) cover the whole first row.
	 */
	private int secondRowStartIndex = -1;
	//clipping rect for optimum paintings...
	private Rectangle clipRect;
	
	private OkeyGameCenterPanel gameCenterPanel;
	
	private Image takozImage = null;
	
	/**
	 * Drawn once for each stacked center tile below the top. When tileAtCenter is null it is also
	 * drawn for the top.
	 */
	protected OkeyTile dummyTileAtCenter = new OkeyTile(this,1,1,false);
	private OkeyTile tileAtCenter = null;
	/**
	 * Each stacked tile is drawn 3 px higher than the one below it. The top one is at
	 * tilesAtCenterY-3*(n-1); for n=5 that is tilesAtCenterY-12. isInCenterDeck and
	 * getPressedTileFromTable use that same top position.
	 */
	int numberOfTilesAtCenter = 0;
	private final int GETTING_TILE_FROM_RIGHT = 1;
	private final int GETTING_TILE_FROM_CENTER = 2;

	/**
	 * Set by getPressedTileFromTable and reset to -1 when a rack tile is pressed. takeTile reads
	 * it to choose between table slot 3 and the center tile, and the press handler uses it to
	 * decide whether placing a selected tile also counts as taking it.
	 */
	private int gettingTileFrom = -1;
	/**
	 * layTile refuses to lay this exact tile back in the same turn and shows an error instead. It
	 * is cleared when the tile is taken from the center.
	 */
	private OkeyTile lastTileTakenFromRight = null;

	/**
	 * The four table slots, drawn at the center panel's tableTilesX/Y. Own lays go into slot 0 and
	 * the takeable tile sits in slot 3. A slot's previous tile shows whenever its current one is
	 * null or being dragged. It becomes current again when the current tile is taken.
	 */
	OkeyTile[] tableTilesCurrent = new OkeyTile[4];
	OkeyTile[] tableTilesPrev = new OkeyTile[4];

	/**
	 * Value treated as wild. It is derived from the signal value in setSignalValue.
	 */
	protected int okeyValue;
	private int signalValue;
	private boolean signalAllowed = false;
	/**
	 * Count per tile value. The search uses indexes 1 to 52, four blocks of 13. isHandOkey
	 * rebuilds it on every call.
	 */
	private int[] tileCounts = new int[53];
	private int okeyAmount;
	private int numberOfTiles;
	/**
	 * Wilds consumed by the sets applied so far in the backtracking search. It goes up and down
	 * together with removeTerse and addTerse.
	 */
	private int okeyUsed = 0;
	/**
	 * Scratch node built by createNode and filled by the create*Terse methods.
	 */
	private OkeyNode node = null;
	
	private Point animationFromPoint = new Point(0,0);
	private Point animationToPoint = new Point(0,0);
	/**
	 * Animation step, from 1 to animationAmount. With 8 steps of 25 ms, a move takes about 200 ms
	 * plus painting time.
	 */
	private int animationCounter = 1;
	private Thread thread;
	private boolean animationContinue = false;
	private OkeyTile animatedTile = null;
	/**
	 * Written as a side effect of findSafePositionOnTakozToAddTile. run reads it when the take
	 * animation ends to insert the tile at that array index.
	 */
	private int animatedTileInsertIndex = 0;
	private int animationAmount = 8;
	private int animationSleepTime = 25;
	/**
	 * Chooses what run commits at the end: true inserts the tile into the rack, false lays it on
	 * table slot 0 and sends LAY.
	 */
	private boolean animationTaking2Takoz = false;
	private OkeyTableOptions okeyTableOptions;
	
	/**
	 * The rack image may still be null here; paint tries again to load it. Tile positions are laid
	 * out before the listeners are registered.
	 */
	public OkeyBoardPanel(OkeyGameCenterPanel centerPanel,OkeyTableOptions okeyTableOptions)
	{
		super();
		gameCenterPanel = centerPanel;
		this.okeyTableOptions = okeyTableOptions;
		takozImage = NithTheme.getTheme().getImage(DefaultImageLoader.TAKOZ_IMG);
		
		initializeTilePositions();
		
		SymMouse aSymMouse = new SymMouse(this);
		this.addMouseListener(aSymMouse);
		
		SymMouseMotion aSymMouseMotion = new SymMouseMotion(this);
		this.addMouseMotionListener(aSymMouseMotion);
		
	}
	
	/**
	 * The caller's array is kept and its first tileAmount entries are sorted by value. Those
	 * entries must be non-null, because bubble reads getValue on each. Positions, row split and
	 * takoz indexes are then rebuilt from the sorted order.
	 */
	public void setTilesOnTakoz(OkeyTile[] tilesOnTakoz,int tileAmount)
	{
		this.tilesOnTakoz = tilesOnTakoz;
		bubbleSort(tilesOnTakoz,tileAmount-1);
		
		initializeTilePositions();
		findSecondRowIndex();
		repaint();
	}
	/**
	 * count is the last index to compare. Each pass moves the largest remaining value to the end
	 * and shrinks the range, and a pass with no swap ends the sort. Example [5,2,9] with count 2:
	 * the first pass gives [2,5,9] and swaps, so count becomes 1; the second pass swaps nothing
	 * and the sort stops.
	 */
	private void bubbleSort(OkeyTile[] tiles,int count) {
        while (count > 0 && bubble(tiles,count))
            --count;
    }
    
    /**
     * Compares neighbours 0..count and reports whether any pair was swapped.
     */
    private boolean bubble(OkeyTile[] tiles,int count) {
        boolean swapped = false;
        for (int i = 0; i < count; i++) {
            if (tiles[i].getValue() > tiles[i + 1].getValue()) {
            	OkeyTile temp = tiles[i];

                tiles[i] = tiles[i + 1];
                tiles[i + 1] = temp;
                swapped = true;
            }
        }
        return swapped;
    }
	
	/**
	 * Moves the rack and shifts every rack tile's stable location by the same delta, so the layout
	 * is kept. Current locations are left alone and nothing is repainted here.
	 */
	public void setBottomRectangleLocation(int x,int y)
	{
		int oldX = bottomBoardRect.x;
		int oldY = bottomBoardRect.y;
		bottomBoardRect.x = x;
		bottomBoardRect.y = y;
		
		for(int i=0;i<tilesOnTakoz.length;i++)
		{
			if(tilesOnTakoz[i]!=null)
			{
				OkeyTile tile = tilesOnTakoz[i];
				Point stable = tile.getStableLocation();
				tile.setStableLocation((stable.x+x-oldX),(stable.y+y-oldY));				
			}
		}
	}
	/**
	 * Places tiles purely by array index: column i%14, first row for indexes 0 to 13, second row
	 * from 14. With a 15-slot array only index 14 can land in the second row, at column 0.
	 */
	public void initializeTilePositions()
	{
		int boardx = bottomBoardRect.x+bottomBoardXoffset;
		int boardy = bottomBoardRect.y;
		secondRowStartIndex = -1;
		int tileCounter = 0;
		for(int i=0;i<tilesOnTakoz.length;i++)
		{
			if(tilesOnTakoz[i]!=null)
			{
				tileCounter++;
				OkeyTile tile = tilesOnTakoz[i];
				int x = boardx+(i%maxTileAtRow)*OkeyTile.TILE_WIDTH;
				int y;
				if( i < maxTileAtRow)
					y = boardy+bottomBoardYoffset1;
				else 
				{
					y = boardy+bottomBoardYoffset2;
					if(secondRowStartIndex == -1)
						secondRowStartIndex = i;
				}	
				tile.setStableLocation(x,y);
			}
		}
		// No tile at index 14 or later: the second row starts after the last tile, so the whole
		// rack counts as the first row.
		if(secondRowStartIndex == -1)
			secondRowStartIndex = tileCounter;
	}
	/**
	 * Resets all per-hand board state, including the table slots and the center stack count.
	 * lastTileTakenFromRight, okeyValue and signalValue are not touched.
	 */
	public void clearAll()
	{
		for(int i=0;i<tilesOnTakoz.length;i++)
		{
			tilesOnTakoz[i] = null;
		}
		this.selectedTile = null;
		draggingTile = null;
		tileAtCenter = null;
		
		isTileHover = false;
		//flags
		myTurn = false;
		tileTakenFromRigthOrCenter = true;
		
		lastMouseDirection = 0;
		secondRowStartIndex = -1;
		numberOfTilesAtCenter = 0;		
		gettingTileFrom = -1;
		signalAllowed = false;
		
		for(int i=0;i<4;i++)
		{
			tableTilesCurrent[i] = null;
			tableTilesPrev[i] = null;
		}
	}
	
	/**
	 * Same as clearAll, but keeps the four table slots and numberOfTilesAtCenter, so the table
	 * stays drawn.
	 */
	public void clearAllButNotAll()
	{
		for(int i=0;i<tilesOnTakoz.length;i++)
		{
			tilesOnTakoz[i] = null;
		}
		this.selectedTile = null;
		draggingTile = null;
		tileAtCenter = null;
		
		isTileHover = false;
		//flags
		myTurn = false;
		tileTakenFromRigthOrCenter = true;
		
		lastMouseDirection = 0;
		secondRowStartIndex = -1;
		gettingTileFrom = -1;
		signalAllowed = false;
	}
	/**
	 * Row by exact y match: 0 or 1, or -1 for a tile whose stable location is off both rows, such
	 * as a table tile.
	 */
	private int getTileRow(OkeyTile tile)
	{
		Point stable = tile.getStableLocation();
		if(stable.y == bottomBoardRect.y+bottomBoardYoffset1)
			return 0;
		else if(stable.y == bottomBoardRect.y+bottomBoardYoffset2)
			return 1;
		else
			return -1;
	}
	
	/**
	 * Finds where a taken tile can be dropped without moving others. It walks the first row left
	 * to right and returns the first gap at least one tile wide. If there is none, it returns the
	 * spot after the last tile, provided that is still within column 13. Then it tries the second
	 * row the same way. Example: first-row tiles at boardx and boardx+2*tw give the point
	 * boardx+tw, with insert index 1. If both rows are full it returns the rack corner and leaves
	 * animatedTileInsertIndex unchanged.
	 */
	private Point findSafePositionOnTakozToAddTile()
	{
		int boardx = bottomBoardRect.x+bottomBoardXoffset;
		int currentX = boardx;
		int lastNotNullIndex = -1;
		for(int i=0;i<secondRowStartIndex && i< tilesOnTakoz.length;i++)
		{
			if(tilesOnTakoz[i] == null) 
				continue;
			// A gap: the next tile starts at least one tile width after the current free x.
			if(tilesOnTakoz[i].getStableLocation().x-currentX>=OkeyTile.TILE_WIDTH)
			{
				animatedTileInsertIndex = i;			
				return new Point(currentX,(bottomBoardRect.y+bottomBoardYoffset1));
			}
			lastNotNullIndex = i;
			currentX = tilesOnTakoz[i].getStableLocation().x+OkeyTile.TILE_WIDTH;		
		}
		// The last usable column starts at boardx+13*tw.
		if(currentX <= boardx+(maxTileAtRow-1)*OkeyTile.TILE_WIDTH)
		{
			animatedTileInsertIndex = lastNotNullIndex+1;			
			return new Point(currentX,(bottomBoardRect.y+bottomBoardYoffset1));
		} else {
			currentX = boardx;
			for(int i=secondRowStartIndex;i<tilesOnTakoz.length;i++)
			{
				if(tilesOnTakoz[i] == null)
					continue;
				if(tilesOnTakoz[i].getStableLocation().x-currentX>=OkeyTile.TILE_WIDTH)
				{
					animatedTileInsertIndex = i;				
					return new Point(currentX,(bottomBoardRect.y+bottomBoardYoffset2));
				}
				lastNotNullIndex = i;
				currentX = tilesOnTakoz[i].getStableLocation().x+OkeyTile.TILE_WIDTH;		
			}
			if(currentX <= boardx+(maxTileAtRow-1)*OkeyTile.TILE_WIDTH)
			{
				animatedTileInsertIndex = lastNotNullIndex+1;			
				return new Point(currentX,(bottomBoardRect.y+bottomBoardYoffset2));
			} else {				
				return new Point(bottomBoardRect.x,bottomBoardRect.y);
			}
		}		
	}
	/**
	 * Paints straight away instead of going through Container.update, which would first clear the
	 * background.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	/**
	 * Later draws cover earlier ones: table slots, center stack, slot frames, rack, rack tiles,
	 * then the dragged tile and the animated tile on top. It is synchronized so it never sees the
	 * rack half-changed by run's final commit.
	 */
	public synchronized void paint(Graphics g)
	{
		super.paint(g);
		
		if(takozImage==null) {
			takozImage = NithTheme.getTheme().getImage(DefaultImageLoader.TAKOZ_IMG);
		}
		
		//paint table tiles
		for(int i=0;i<4;i++)
		{
			// A slot tile being dragged is not drawn in its slot; the slot's previous tile shows
			// through instead.
			if(tableTilesCurrent[i]!=null && tableTilesCurrent[i]!=draggingTile)
				tableTilesCurrent[i].draw(g,gameCenterPanel.tableTilesX[i],gameCenterPanel.tableTilesY[i]);
			else if(tableTilesPrev[i]!=null)
				tableTilesPrev[i].draw(g,gameCenterPanel.tableTilesX[i],gameCenterPanel.tableTilesY[i]);				
		}
		
		//paint center deck and dragging center tile if any...
		if(dummyTileAtCenter!=null)
		{
			int x = gameCenterPanel.tilesAtCenterX;
			int y = gameCenterPanel.tilesAtCenterY;
			// The stack is drawn from the bottom upward, 3 px higher each time. The top position
			// shows tileAtCenter, forced face down, unless that tile is being dragged.
			for(int i=0;i<numberOfTilesAtCenter;i++)
			{
				if(tileAtCenter!=null && i==(numberOfTilesAtCenter-1))
				{
					if(tileAtCenter!=draggingTile)
					{
						tileAtCenter.closeTile();
						tileAtCenter.draw(g,x,y);
					}
				}
				else
					dummyTileAtCenter.draw(g,x,y);
				y=y-3;
			}
		}
	
		g.setColor(Color.black);
		for(int i=0;i<4;i++)
			g.drawRect(gameCenterPanel.tableTilesX[i]-2,gameCenterPanel.tableTilesY[i]-2,gameCenterPanel.tableTileRectWidth,gameCenterPanel.tableTileRectHeight);
		
		drawTakoz(g,bottomBoardRect.x,bottomBoardRect.y);
		
		for(int i=0;i<tilesOnTakoz.length;i++)
		{
			if(tilesOnTakoz[i] != null && tilesOnTakoz[i]!=draggingTile)
			{
				// Rack tiles are marked as in the rack on every paint, so a tile that has just
				// been dropped or taken is drawn as a rack tile.
				tilesOnTakoz[i].setInTakoz(true);
				Point p = tilesOnTakoz[i].getStableLocation();
				tilesOnTakoz[i].draw(g,p.x,p.y);				
			}
		}
		// A hovering dragged tile is drawn as off the rack. A tile sliding within its row is drawn
		// as a rack tile.
		if(draggingTile!=null)
		{
			if(isTileHover)
				draggingTile.setInTakoz(false);
			else
				draggingTile.setInTakoz(true);
			Point p = draggingTile.getCurrentLocation();
			draggingTile.draw(g,p.x,p.y);
		}
		// The animated tile's current location is moved by run, step by step.
		if(animationContinue && animatedTile!=null)
			animatedTile.draw(g,animatedTile.getCurrentLocation().x,animatedTile.getCurrentLocation().y);
		
	}

	protected void drawTakoz(Graphics g,int x,int y)
	{
		// Fallback drawing relative to (x,y). The translate is undone at the end so later drawing
		// keeps panel coordinates.
		if(takozImage==null)
		{
			//fallback drawing when the rack image is not available
			int w = bottomBoardRect.width;
			int h = bottomBoardRect.height;
	
			g.translate(x,y);
	
			g.setColor(new Color(255, 255, 239));
	
			g.drawLine(0, 0, w - 1, 0);
	
			g.setColor(new Color(74, 65, 45));
			g.fillRect(0, 1, 10, h - 12);
	
			g.fillRect(w - 10, 1, 10, h - 12);
	
			g.setColor(new Color(222, 195, 148));
			g.fillRect(10, 1, w - 20, h - 12);
	
			g.setColor(new Color(173, 154, 115));
			g.fillRect(0, h - 11, w, 11);
	
			g.setColor(new Color(247, 227, 189));
			g.fillRect(10, 1, 3, h - 12);
	
			g.setColor(new Color(165, 146, 115));
			g.fillRect(w - 13, 1, 3, h - 12);
	
			g.drawLine(10, h - 12, w - 11, h - 12);
	
			g.setColor(new Color(214, 190, 148));
			g.fillRect(13, 44, w - 26, 3);
	
			g.setColor(new Color(173, 154, 115));
			g.drawLine(13, 47, w - 14, 47);
	
			g.setColor(new Color(198, 178, 132));
			g.drawLine(13, 48, w - 14, 48);
	
			// top edge
			g.setColor(new Color(222, 215, 198));
			g.drawLine(10, 1, w - 11, 1);
	
			g.setColor(new Color(206, 190, 156));
			g.drawLine(10, 1, w - 11, 1);
	
			// bottom edge
			g.setColor(new Color(82, 73, 49));
			g.drawLine(2, h - 2, w - 2, h - 2);
	
			g.drawLine(w - 2, h - 11, w - 2, h - 2);
	
			g.setColor(new Color(189, 182, 165));
			g.drawLine(2, h - 1, w - 1, h - 1);
	
			g.drawLine(w - 1, h - 11, w - 1, h - 1);
	
			g.setColor(new Color(206, 199, 173));
			g.fillRect(0, h - 11, 2, 11);
	
			g.translate(-x,-y);
		}
		if(takozImage!=null)
		{
			// The image is drawn at its own size, not scaled to bottomBoardRect.
			g.drawImage(takozImage,x,y,this);
		}		
	}
	/**
	 * Repaints the box covering both the old and new tile rectangles. Old (100,50) and new
	 * (110,45) repaint (100,45) with size (10+tw, 5+th).
	 */
	private void repaintDraggingTile(int oldX,int oldY,int newX,int newY)
	{
		int diffX = Math.abs(oldX-newX);
		int diffY = Math.abs(oldY-newY);
		int x = Math.min(oldX,newX);
		int y = Math.min(oldY,newY);
		repaint(x,y,diffX+OkeyTile.TILE_WIDTH,diffY+OkeyTile.TILE_HEIGHT);
	}
	/**
	 * Lays only on the player's turn and after a tile has been taken. The plain path sends LAY at
	 * once and moves the tile into slot 0. The double-click path starts the animation, and run
	 * sends LAY when it ends. Both paths end the turn. Returns true when the lay happened or the
	 * animation started.
	 */
	private boolean layTile(OkeyTile tile,Point lastTilePosition,boolean isdoubleClick)
	{
		if(myTurn && tileTakenFromRigthOrCenter)
		{
			if(tile!=lastTileTakenFromRight)
			{
				// The rack slot is emptied first. The plain path closes the gap just below, the
				// animated path in run.
				tilesOnTakoz[tile.getTakozIndex()] = null;
				tile.setInTakoz(false);
				tile.setSelected(false);
							
				if(!isdoubleClick)
				{
					NithEvent ne = new NithEvent(OkeyGameCenterPanel.LAY);
					ne.setByte(0,tile.getValue());
					
					gameCenterPanel.writeGameEvent(ne);
	
					clearEmptyTilesTakoz();
					findSecondRowIndex();
	
					// Repaints the tile's old spot before its stable location is moved to the
					// table.
					repaint(lastTilePosition.x,lastTilePosition.y,OkeyTile.TILE_WIDTH,OkeyTile.TILE_HEIGHT);
	
					tile.setStableLocation(gameCenterPanel.tableTilesX[0],gameCenterPanel.tableTilesY[0]);
					// The tile now covered in slot 0 is kept as the previous one to draw under it.
					tableTilesPrev[0] = tableTilesCurrent[0];
					tableTilesCurrent[0] = tile;
	
					repaint(gameCenterPanel.tableTilesX[0],gameCenterPanel.tableTilesY[0],OkeyTile.TILE_WIDTH,OkeyTile.TILE_HEIGHT);					
				}
				else
				{
					// Animates from the rack spot to slot 0. animationTaking2Takoz false tells run
					// to lay the tile at the end.
					animationCounter = 1;
					animationToPoint = new Point(gameCenterPanel.tableTilesX[0],gameCenterPanel.tableTilesY[0]);
					animationFromPoint = tile.getStableLocation();
					animatedTile = tile;
					animationTaking2Takoz = false;
					
					animatedTile.setCurrentLocation(animationFromPoint);
					animatedTile.setSelected(false);
					thread = new Thread(this);
					thread.setName("Okey Board Panel");
					thread.start();					
				}
				selectedTile = null;
				draggingTile = null;
				isTileHover = false;
				
				myTurn = false;
								
				return true;
			} 
			else 
			{
				MessageDialog md = new MessageDialog((Frame)ClientContextManager.getWindow(this),
													 ClientContextManager.getString("game.lay_tile_error",3));
				md.show();
			}
		}
		return false;
	}
	/**
	 * Sends the signal at most once; the flag is cleared, so repeats do nothing until it is
	 * allowed again.
	 */
	private void showSignal(){
		if(signalAllowed)
		{
			NithEvent ne = new NithEvent(OkeyGameCenterPanel.SIGNAL);
			gameCenterPanel.writeGameEvent(ne);
			signalAllowed = false;
		}
	}
	/**
	 * Takes the tile picked by getPressedTileFromTable. A source of right needs
	 * tableTilesCurrent[3] non-null; otherwise tileAtCenter must be non-null. The TAKE event
	 * carries the source in byte 0 (1 right, 0 center) and the value in byte 1. It is written
	 * last, after the local state is cleared.
	 */
	private void takeTile(boolean isDoubleClick)
	{
		//take a tile from the right table slot or the center deck
		if(myTurn && !tileTakenFromRigthOrCenter)
		{
			tileTakenFromRigthOrCenter = true; //taken..
			
			NithEvent ne = new NithEvent(OkeyGameCenterPanel.TAKE);
			
			// Taking from the right uncovers slot 3's previous tile. The taken tile is remembered
			// so it cannot be laid straight back.
			if(gettingTileFrom == GETTING_TILE_FROM_RIGHT)
			{
				ne.setByte(0,1);
				ne.setByte(1,tableTilesCurrent[3].getValue());
				animationFromPoint = tableTilesCurrent[3].getStableLocation();
				animatedTile = tableTilesCurrent[3];
				
				lastTileTakenFromRight = tableTilesCurrent[3]; 
				tableTilesCurrent[3] = tableTilesPrev[3];
				tableTilesPrev[3] = null;
			}
			else
			{
				animationFromPoint = tileAtCenter.getStableLocation();
				animatedTile = tileAtCenter;
				ne.setByte(0,0);
				ne.setByte(1,tileAtCenter.getValue());
				lastTileTakenFromRight = null; 
			}
			
			// Double click animates into the first free rack spot. On the other path the caller
			// has already placed the tile with insterTile2Location.
			if(isDoubleClick)
			{
				animationCounter = 1;
				animationToPoint = findSafePositionOnTakozToAddTile();
				animationTaking2Takoz = true;
				
				animatedTile.setCurrentLocation(animationFromPoint);
				animatedTile.setSelected(false);
				thread = new Thread(this);
				thread.setName("Okey Board Panel");
				thread.start();					
			}
			else
			{
				// A center tile dropped on the rack is turned face up. Right-slot tiles are
				// already face up.
				if(gettingTileFrom == GETTING_TILE_FROM_CENTER)
					tileAtCenter.openTile();
			}
			tileAtCenter = null;
			selectedTile = null;
			draggingTile = null;
			isTileHover = false;
			signalAllowed = false;
			gameCenterPanel.writeGameEvent(ne);
		}
		
	}
	
	/**
	 * Moves the tile in animationAmount equal steps. Each step is from+(int)(n*delta); for 100→180
	 * in 8 steps, step 3 is at 130. With 8 steps the last product equals the whole difference, so
	 * the tile ends exactly on the target. The loop also stops if thread is replaced.
	 */
	public void run()
	{
		Thread me = Thread.currentThread();
		animationContinue = true;
		while (thread == me && animationCounter <= animationAmount) 
		{
			double deltaX = (animationToPoint.x-animationFromPoint.x)/(double)animationAmount;
			double deltaY = (animationToPoint.y-animationFromPoint.y)/(double)animationAmount;
			int lastX = animationFromPoint.x+(int)((animationCounter-1)*deltaX);
			int lastY = animationFromPoint.y+(int)((animationCounter-1)*deltaY);
			int currentX = animationFromPoint.x+(int)(animationCounter*deltaX);
			int currentY = animationFromPoint.y+(int)(animationCounter*deltaY);
			animatedTile.setCurrentLocation(currentX,currentY);
			// On the last frame of a take, the tile is shown face up as a rack tile before the
			// commit.
			if(animationCounter==animationAmount && animationTaking2Takoz)
			{
				animatedTile.setInTakoz(true);
				animatedTile.openTile();
			}
			repaintDraggingTile(lastX,lastY,currentX,currentY);
			animationCounter++;
			try
			{
				Thread.sleep(animationSleepTime);
			}
			catch(Exception ex)
			{
				ex.printStackTrace(System.out);
			}
		}
		// paint reads the rack and the table slots on the event thread, so it waits for this.
		synchronized(this)
		{
			if(animationTaking2Takoz)
			{
				// Moves entries one slot right to open animatedTileInsertIndex. The entry at the
				// last index is overwritten, so the rack must have a free trailing slot.
				for(int i=tilesOnTakoz.length-1;i>animatedTileInsertIndex;i--)
				{
					tilesOnTakoz[i] = tilesOnTakoz[i-1];
					tilesOnTakoz[i].setTakozIndex(i);				
				}
				animatedTile.setTakozIndex(animatedTileInsertIndex);
				animatedTile.setStableLocation(animationToPoint);
				tilesOnTakoz[animatedTileInsertIndex] = animatedTile;				
			}
			else
			{
				// Slot 0 gets a new tile with the same value, not the animated object. The
				// previous slot 0 tile becomes the one underneath.
				tableTilesPrev[0] = tableTilesCurrent[0];
				tableTilesCurrent[0] = new OkeyTile(this,animatedTile.getValue(),true);
				repaint(gameCenterPanel.tableTilesX[0],gameCenterPanel.tableTilesY[0],OkeyTile.TILE_WIDTH,OkeyTile.TILE_HEIGHT);	
				NithEvent ne = new NithEvent(OkeyGameCenterPanel.LAY);
				ne.setByte(0,animatedTile.getValue());
				gameCenterPanel.writeGameEvent(ne);
			}
			// Both commit paths end by compacting the rack and renumbering takoz indexes.
			// animationContinue is cleared only after that, so input handlers blocked by it resume
			// on a consistent rack.
			clearEmptyTilesTakoz();
			findSecondRowIndex();
			animationContinue = false;
			animatedTile = null;
			thread = null;
		}
		
	}
	
	private boolean checkHandFinished(OkeyTile finishedTile)
	{
		//test if it is okey or dokey...
		//finish code:
		//0 - okey
		//1 - dokey
		//2 - normal okey
		//3 - normal dokey
		int finishType = isHandOkey(finishedTile);
		// When the finishing tile is itself the wild value, the okey type is promoted: 0 becomes 1
		// and 2 becomes 3.
		if(finishType > -1)
		{
			if(finishedTile.getValue() == okeyValue)
			{
				if(finishType == 0) //okey
					finishType = 1; //set 1 : dokey...
				else if(finishType == 2) //normal okey
					finishType = 3; //set 3 : normal dokey...
			}
			// FINISH event: byte 1 is the type, byte 2 the finishing value, byte 3 the row split
			// after removal, bytes 4 onward each remaining tile's value, and ints 0 onward each
			// tile's x offset from the first column.
			NithEvent ne = new NithEvent(OkeyGameCenterPanel.FINISH);
			ne.setByte(1,finishType);
			ne.setByte(2,finishedTile.getValue());
			// The finishing tile leaves the rack before the rest is serialised, so the indexes
			// sent match the remaining tiles.
			int finishedTileIndex = finishedTile.getTakozIndex();
			tilesOnTakoz[finishedTileIndex] = null;
			clearEmptyTilesTakoz();
			findSecondRowIndex();
			ne.setByte(3,secondRowStartIndex); //index where the second row starts
			int indexCounter = 0;
			
			for(int i=0;i<tilesOnTakoz.length;i++)
			{
				if(tilesOnTakoz[i]!=null)
				{
					ne.setByte(indexCounter+4,tilesOnTakoz[i].getValue());
					// Offset from the first column; a tile at boardx+2*tw sends 2*tw.
					ne.setInt(indexCounter,((tilesOnTakoz[i].getStableLocation().x-bottomBoardRect.x-bottomBoardXoffset)));
					indexCounter++;					
				}
			}
			gameCenterPanel.writeGameEvent(ne);
			return true;
		}
		// Not a complete hand: a dialog is shown and the rack is left unchanged.
		MessageDialog md = new MessageDialog((Frame)ClientContextManager.getWindow(this),
				 ClientContextManager.getString("game.not_finished",3));
		md.show();
		return false;
	}
	/**
	 * Prints the first empty rack index, or FULL.
	 */
	private void printNullIndex()
	{
		int nullIndex = 0;
		for(int i=0;i<tilesOnTakoz.length;i++)
		{
			if(tilesOnTakoz[i]==null)
			{
				nullIndex = i;
				System.out.println("XXXXXXXX: "+nullIndex);
				return;
			}
		}
		System.out.println("XXXXXXXX: FULL");
	}
	
	/**
	 * Forwards presses and releases only when the panel itself is the source.
	 */
	static class SymMouse extends MouseAdapter
	{
		final OkeyBoardPanel boardPanel;
		SymMouse(OkeyBoardPanel panel)
		{
			boardPanel = panel;
		}
		
		public void mouseReleased(MouseEvent event)
		{
			Object object = event.getSource();
			if (object == boardPanel)
				boardPanel.OkeyBoardPanel_MouseReleased(event);
		}
		
		public void mousePressed(MouseEvent event)
		{
			Object object = event.getSource();
			if (object == boardPanel)
				boardPanel.OkeyBoardPanel_MousePressed(event);
		}
		
	}
	
	/**
	 * Ignored while watching, while the auto player plays, or during an animation. Right click
	 * flips the pressed rack tile and drops any selection. Left press grabs a rack tile (double
	 * click lays it) or a takeable table/center tile (double click takes it). With nothing
	 * grabbed, a pending selection is placed at the pressed rack spot, or laid, signalled or
	 * finished by the target pressed.
	 */
	void OkeyBoardPanel_MousePressed(MouseEvent event)
	{
		ClientContextManager.setRequestFocusOnTextField(this);
		if(gameCenterPanel.isWatching() || gameCenterPanel.isAutoPlayerPlays4Me() || animationContinue)
			return;
		// Modifiers must be exactly the left or right button mask, so presses with another button
		// or a modifier key held only cancel a drag.
		if(event.getModifiers() != MouseEvent.BUTTON1_MASK && event.getModifiers() != MouseEvent.BUTTON3_MASK)
		{
			if(draggingTile!=null)
			{
				draggingTile.setSelected(false);
				
				Point p = draggingTile.getCurrentLocation();
				repaint(p.x,p.y,OkeyTile.TILE_WIDTH,OkeyTile.TILE_HEIGHT);
				Point p2 = draggingTile.getStableLocation();
				repaint(p2.x,p2.y,OkeyTile.TILE_WIDTH,OkeyTile.TILE_HEIGHT);
				
				draggingTile = null;
			}
			return;
		}

		mousePressedPoint.setLocation(event.getX(),event.getY());
		tileCanBeSelected = true;
		lastMouseDirection = 0;
		draggingTile = getPressedTileFromTakoz(event.getX(),event.getY());
		if(event.getModifiers() == MouseEvent.BUTTON3_MASK)//right button turns the tile to its other side
		{
			if(draggingTile!=null)
			{
				draggingTile.changeSide();

				Point p2 = draggingTile.getStableLocation();
				repaint(p2.x,p2.y,OkeyTile.TILE_WIDTH,OkeyTile.TILE_HEIGHT);
				
				draggingTile = null;
			}
			if(selectedTile!=null)
			{
				selectedTile.setSelected(false);			
					
				Point p2 = selectedTile.getStableLocation();
				repaint(p2.x,p2.y,OkeyTile.TILE_WIDTH,OkeyTile.TILE_HEIGHT);
				
				selectedTile = null;				
			}
			return; 
		}
		// Grabbing a rack tile clears the take source, so a later placement is not sent as a take.
		if(draggingTile!=null)
			gettingTileFrom = -1;
		
		if(event.getClickCount() > 1 && draggingTile!=null)
		{
			// If layTile succeeds it clears draggingTile and myTurn, so the table lookup below
			// returns null. If it fails, the double-click check below returns.
			layTile(draggingTile,draggingTile.getCurrentLocation(),true);
		}
		
		if(draggingTile==null)
		{
			draggingTile = getPressedTileFromTable(event.getX(),event.getY());
		}

		if(event.getClickCount() > 1 && draggingTile!=null)
		{
			// A double click takes a tile only when it was pressed on the center stack or slot 3.
			if(isInCenterDeck(event.getX(),event.getY()) || isInRightRect(event.getX(),event.getY()))
				takeTile(true);
			return;
		}
		
		if(draggingTile!=null)
		{
			// Grab offset inside the tile, so the tile keeps its place under the pointer while
			// dragged.
			tileOffsetPoint.x=event.getX()-draggingTile.getStableLocation().x;
			tileOffsetPoint.y=event.getY()-draggingTile.getStableLocation().y;
			
			draggingTile.setCurrentLocation(draggingTile.getStableLocation());
		}
		
		if(draggingTile==null && selectedTile!=null)
		{
			// The press point is shifted left by half a tile width before rack placement.
			int x = event.getX()-(OkeyTile.TILE_WIDTH/2);
			int y = event.getY();
			int currentRow = findPressedRowOfTakoz(x,y);
						
			if(currentRow != -1) //pressed inside the takoz's rectangle range.
			{
				// Splits the target row's other tiles into those left and right of the press x, in
				// array order, for insterTile2Location.
				Vector leftVector = new Vector();
				Vector rightVector = new Vector();
				int lowerIndex = 0;
				int upperIndex = 0;
				if(currentRow==0)
				{
					lowerIndex = 0;
					upperIndex = secondRowStartIndex;
				}
				else
				{
					lowerIndex = secondRowStartIndex;
					upperIndex = tilesOnTakoz.length; 
				}
				for(int i=lowerIndex;i<upperIndex;i++)
				{
					if(tilesOnTakoz[i]==null || tilesOnTakoz[i]==selectedTile)
						continue;
					if(tilesOnTakoz[i].getStableLocation().x < x)
						leftVector.addElement(tilesOnTakoz[i]);
					else
						rightVector.addElement(tilesOnTakoz[i]);					
				}
				Point p = selectedTile.getStableLocation();
				boolean allowed = insterTile2Location(selectedTile,leftVector,rightVector,x,currentRow);
				if(allowed)
				{
					selectedTile.setSelected(false);		
					
					// A selected table or center tile placed on the rack counts as taking it.
					if(gettingTileFrom== GETTING_TILE_FROM_RIGHT || gettingTileFrom== GETTING_TILE_FROM_CENTER)
						takeTile(false);
					
					selectedTile = null;
					repaint(p.x,p.y,OkeyTile.TILE_WIDTH,OkeyTile.TILE_HEIGHT);
					// clipRect was set by insterTile2Location and spans every tile it moved.
					repaint(clipRect.x,clipRect.y,clipRect.width,clipRect.height);
				}		
			}
		}
		// Runs only when the placement above did not happen, because a successful placement clears
		// selectedTile.
		if(draggingTile==null && selectedTile!=null)
		{
			int x = event.getX();
			int y = event.getY();		
			int selectedTileIndex = selectedTile.getTakozIndex();

			// A takoz index of -1 means the selection is not a rack tile, so lay, signal and
			// finish are not offered.
			if(selectedTileIndex != -1)
			{
				if(isInLeftRect(x,y)) //lay tile
				{
					layTile(selectedTile,selectedTile.getStableLocation(),false);
				}
				else if(isInSignalDeck(x,y)) //show signal
				{
					// The signal is sent only with the tile whose value equals signalValue, and
					// only while allowed.
					if(signalAllowed && selectedTile.getValue()==signalValue)
						showSignal();
					else
					{
						if(!signalAllowed)
						{
							if(!okeyTableOptions.isGostergeli())
							{
								MessageDialog md = new MessageDialog((Frame)ClientContextManager.getWindow(this),
										 ClientContextManager.getString("game.signal_not_allowed_error1",3));
								md.show();
							}
							else
							{
								MessageDialog md = new MessageDialog((Frame)ClientContextManager.getWindow(this),
										 ClientContextManager.getString("game.signal_not_allowed_error2",3));
								md.show();								
							}
						}
						else
						{
							MessageDialog md = new MessageDialog((Frame)ClientContextManager.getWindow(this),
									 ClientContextManager.getString("game.signal_not_allowed_error3",3));
							md.show();
						}
					}
				}
				else if(isMyTurn() && tileTakenFromRigthOrCenter && isInCenterDeck(x,y)) //finish hand
				{
					checkHandFinished(selectedTile);
				}
			}
		}

		// Whatever happened, a press ends the current selection.
		if(selectedTile!=null)
		{
			selectedTile.setSelected(false);			
			
			Point p2 = selectedTile.getStableLocation();
			repaint(p2.x,p2.y,OkeyTile.TILE_WIDTH,OkeyTile.TILE_HEIGHT);
			
			selectedTile = null;
		}
		
	}

	void OkeyBoardPanel_MouseReleased(MouseEvent event)
	{
		ClientContextManager.setRequestFocusOnTextField(this);
		// Same guards as the press handler.
		if(animationContinue || gameCenterPanel.isWatching() || gameCenterPanel.isAutoPlayerPlays4Me())
			return;
		if(event.getModifiers() != MouseEvent.BUTTON1_MASK && event.getModifiers() != MouseEvent.BUTTON3_MASK)
			return;
		int boardx = bottomBoardRect.x+bottomBoardXoffset;
		int boardy = bottomBoardRect.y;
		
		// Moving more than 5 px on either axis makes this a drag; 3 px right and 4 px down still
		// counts as a click.
		if(Math.abs(mousePressedPoint.x-event.getX())>5 || Math.abs(mousePressedPoint.y-event.getY())>5)
			tileCanBeSelected = false;
		
		if(draggingTile!=null)
		{
			if(selectedTile!=null && draggingTile!=selectedTile)
			{
				selectedTile.setSelected(false);
				Point p2 = selectedTile.getStableLocation();
				repaint(p2.x,p2.y,OkeyTile.TILE_WIDTH,OkeyTile.TILE_HEIGHT);
				selectedTile = null;
			}
			Point p2 = draggingTile.getStableLocation();
			// Selects the tile only when the release is inside its stable rectangle and the
			// pointer hardly moved.
			if(event.getX()>=p2.x && event.getX()<p2.x+OkeyTile.TILE_WIDTH && event.getY()>=p2.y && event.getY()<p2.y+OkeyTile.TILE_HEIGHT && tileCanBeSelected)
			{
				selectedTile = draggingTile;
				selectedTile.setSelected(true);
				repaint(p2.x,p2.y,OkeyTile.TILE_WIDTH,OkeyTile.TILE_HEIGHT);
			}

		}
		// Only hovering tiles are dropped here. A tile slid within its row was already moved
		// during the drag.
		if(draggingTile!=null && isTileHover)
		{
			
			Point p = draggingTile.getCurrentLocation();
			int x = p.x;
			int y = p.y;
			boolean allowed = false;
			
			// The drop row is judged from the tile's current top-left corner, not from the
			// pointer.
			int currentRow = findReleasedRowOfTakoz(x,y);
			if(currentRow != -1) //dropped in takoz
			{
				Vector leftVector = new Vector();
				Vector rightVector = new Vector();
				int lowerIndex = 0;
				int upperIndex = 0;
				if(currentRow==0)
				{
					lowerIndex = 0;
					upperIndex = secondRowStartIndex;
				}
				else
				{
					lowerIndex = secondRowStartIndex;
					upperIndex = tilesOnTakoz.length; 
				}
				for(int i=lowerIndex;i<upperIndex;i++)
				{
					if(tilesOnTakoz[i]==null || tilesOnTakoz[i]==draggingTile)
						continue;
					if(tilesOnTakoz[i].getStableLocation().x < x)
						leftVector.addElement(tilesOnTakoz[i]);
					else
						rightVector.addElement(tilesOnTakoz[i]);					
				}
				
				allowed = insterTile2Location(draggingTile,leftVector,rightVector,x,currentRow);
				if(allowed)
				{
					repaint(x,y,OkeyTile.TILE_WIDTH,OkeyTile.TILE_HEIGHT);
					repaint(clipRect.x,clipRect.y,clipRect.width,clipRect.height);				
				}		
			}//end if dropped inside the takoz's rectangle range.
			else
			{
				allowed = false;
			}
			
			// A tile dropped from the center or slot 3 is then reported as taken. A center tile is
			// opened first.
			if(allowed)
			{
				if(draggingTile==tileAtCenter)
				{
					draggingTile.openTile();
					takeTile(false);
				}	
				else if(draggingTile==tableTilesCurrent[3])
				{
					takeTile(false);
				}
			}
						
			if(!allowed)
			{
				// Two probe points are tested, one at a fixed offset from the tile corner and one
				// at the grab point, so a drop counts if either lands on the target.
				if(isInLeftRect(x+18,y+27) || isInLeftRect(x+tileOffsetPoint.x,y+tileOffsetPoint.y))//lay tile
				{
					if(layTile(draggingTile,draggingTile.getCurrentLocation(),false))
						allowed = true;
				}
				else if(isInSignalDeck(x+18,y+27) || isInSignalDeck(x+tileOffsetPoint.x,y+tileOffsetPoint.y))//show signal
				{
					if(signalAllowed && draggingTile.getValue()==signalValue)
						showSignal();
					else
					{
						if(!signalAllowed)
						{
							if(!okeyTableOptions.isGostergeli())
							{
								MessageDialog md = new MessageDialog((Frame)ClientContextManager.getWindow(this),
										 ClientContextManager.getString("game.signal_not_allowed_error1",3));
								md.show();
							}
							else
							{
								MessageDialog md = new MessageDialog((Frame)ClientContextManager.getWindow(this),
										 ClientContextManager.getString("game.signal_not_allowed_error2",3));
								md.show();								
							}
						}
						else
						{
							MessageDialog md = new MessageDialog((Frame)ClientContextManager.getWindow(this),
									 ClientContextManager.getString("game.signal_not_allowed_error3",3));
							md.show();
						}
					}					
				}
				else if(isInCenterDeck(x+18,y+27) || isInCenterDeck(x+tileOffsetPoint.x,y+tileOffsetPoint.y)) //finish hand
				{
					if(isMyTurn() && tileTakenFromRigthOrCenter)
					{
						// A finish attempt that checkHandFinished accepts also counts as a handled
						// drop.
						if(checkHandFinished(draggingTile))
							allowed = true;
					}
				}
			}
			// Any drop not handled snaps back to the stable location, which for a table or center
			// tile is its slot or stack top.
			if(!allowed)
			{
				Point p2 = draggingTile.getStableLocation();
				draggingTile.setCurrentLocation(p2);
				repaint(x,y,OkeyTile.TILE_WIDTH,OkeyTile.TILE_HEIGHT);
				repaint(p2.x,p2.y,OkeyTile.TILE_WIDTH,OkeyTile.TILE_HEIGHT);				
			}		
		}
		
		// Every handled release ends the gesture.
		draggingTile = null;
		isTileHover = false;
	}
	
	static class SymMouseMotion extends MouseMotionAdapter
	{
		final OkeyBoardPanel boardPanel;
		SymMouseMotion(OkeyBoardPanel panel)
		{
			boardPanel = panel;
		}
		
		public void mouseDragged(MouseEvent event)
		{
			Object object = event.getSource();
			if (object == boardPanel)
				boardPanel.OkeyBoardPanel_MouseDragged(event);
		}
		
	}

	/**
	 * Drags only a tile grabbed on press, clamped so it stays inside the panel. While the pointer
	 * stays within the tile's vertical band, the tile slides along its row and pushes neighbours.
	 * Once the pointer leaves the band, hover mode starts and lasts until release.
	 */
	void OkeyBoardPanel_MouseDragged(MouseEvent event)
	{
		Dimension d = this.getSize();
		if(animationContinue)
			return;
		
		if(draggingTile!=null)
		{
			if(selectedTile!=null && draggingTile!=selectedTile)
			{
				selectedTile.setSelected(false);
				Point p2 = selectedTile.getStableLocation();
				repaint(p2.x,p2.y,OkeyTile.TILE_WIDTH,OkeyTile.TILE_HEIGHT);
				selectedTile = null;
			}
			
			int eventx = event.getX();
			int eventy = event.getY();
			
			// Clamp example: with a grab offset x of 10 and pointer x 5, eventx becomes 10, so the
			// tile's left edge sits at 0.
			if((eventx- tileOffsetPoint.x)<0)
				eventx = tileOffsetPoint.x;
			else if((eventx- tileOffsetPoint.x + OkeyTile.TILE_WIDTH) > (d.width-1))
				eventx = d.width-OkeyTile.TILE_WIDTH+tileOffsetPoint.x-1;
			
			if((eventy- tileOffsetPoint.y)<0)
				eventy = tileOffsetPoint.y;
			else if((eventy- tileOffsetPoint.y + OkeyTile.TILE_HEIGHT) > (d.height-1))
				eventy = d.height-OkeyTile.TILE_HEIGHT+tileOffsetPoint.y-1;
			
			Point p = draggingTile.getCurrentLocation();
			int oldX = p.x;
			int oldY = p.y;
			
			int newDirection = NA;
					
			// LEFT, INSITE or RIGHT only when the pointer y is inside the tile's band; otherwise
			// newDirection stays NA.
			if(eventy >= oldY && eventy < oldY + OkeyTile.TILE_HEIGHT)
				if(eventx < oldX)
					newDirection = LEFT;
				else if(eventx >= oldX && eventx < oldX + OkeyTile.TILE_WIDTH)
					newDirection = INSITE;
				else
					newDirection = RIGHT;
			lastMouseDirection = newDirection;
			
			// Hover is entered here and never left within the same drag.
			if(!isTileHover && lastMouseDirection==NA)
                isTileHover = true;

			if(isTileHover)
			{
				draggingTile.setCurrentLocation(eventx- tileOffsetPoint.x,eventy- tileOffsetPoint.y);
				repaintDraggingTile(oldX,oldY,eventx- tileOffsetPoint.x,eventy- tileOffsetPoint.y);
			}
			else
			{
				//mouse right
				if((eventx- tileOffsetPoint.x-oldX)>0)
				{
					// Slides right only while the pointer is in the tile or to its right, so a
					// pointer left of the tile does not drag it right.
					if(eventy >= oldY && eventy < oldY + OkeyTile.TILE_HEIGHT && (lastMouseDirection==INSITE || lastMouseDirection==RIGHT))
					{
						slideTileRight(eventx- tileOffsetPoint.x);
					}
				}
				else if((eventx- tileOffsetPoint.x-oldX)<0)//mouse left
				{
					if(eventy >= oldY && eventy < oldY + OkeyTile.TILE_HEIGHT && (lastMouseDirection==INSITE || lastMouseDirection==LEFT))
					{
						slideTileLeft(eventx- tileOffsetPoint.x);
					}
				}
			}
		}
	}
	
	/**
	 * The hit area leaves out the bottom INVISIBLE_HEIGHT strip. Only the first tile in array
	 * order that contains the point is returned.
	 */
	private OkeyTile getPressedTileFromTakoz(int x,int y)
	{
		for(int i=0;i<tilesOnTakoz.length;i++)
		{
			if(tilesOnTakoz[i] != null)
			{
				Point p = tilesOnTakoz[i].getStableLocation();
				if( x >= p.x && x < p.x+OkeyTile.TILE_WIDTH && 
					y >= p.y && y < p.y+(OkeyTile.TILE_HEIGHT-OkeyTile.INVISIBLE_HEIGHT))
					return tilesOnTakoz[i];
			} 
		}
		return null;
	}
	private OkeyTile getPressedTileFromTable(int x,int y)
	{
		// Table and center tiles can be grabbed only on the player's turn and before anything has
		// been taken.
		if(!myTurn || tileTakenFromRigthOrCenter)
			return null;
		if(isInRightRect(x,y))
		{
			if(tableTilesCurrent[3]!=null)
			{
				// Its stable location is set to the slot so a failed drop snaps back there; it
				// hovers from the start.
				tableTilesCurrent[3].setStableLocation(gameCenterPanel.tableTilesX[3],gameCenterPanel.tableTilesY[3]);
				isTileHover = true; 
				gettingTileFrom = GETTING_TILE_FROM_RIGHT;				
				return tableTilesCurrent[3];
			}
			return null;
		}
		else if(isInCenterDeck(x,y))
		{
			if(tileAtCenter!=null)
			{
				// Stack top y; with 5 tiles that is tilesAtCenterY-12.
				tileAtCenter.setStableLocation(gameCenterPanel.tilesAtCenterX,gameCenterPanel.tilesAtCenterY-3*(numberOfTilesAtCenter-1));
				isTileHover = true; 
				gettingTileFrom = GETTING_TILE_FROM_CENTER;									
				return tileAtCenter;
			}
			return null;
		}
		return null;
	}
	
	/**
	 * Puts tile at toX in the given row. left and right hold that row's other tiles in array
	 * order. toX is clamped to the row, then moved in so every left tile fits before it and every
	 * right tile after it. Neighbours are pushed only as far as needed and clipRect spans what
	 * moved. The array is then reordered. Returns false without changes only when the row already
	 * holds 14 other tiles.
	 */
	private boolean insterTile2Location(OkeyTile tile,Vector left,Vector right,int toX,int row)
	{
		int boardx = bottomBoardRect.x+bottomBoardXoffset;
		int boardy = bottomBoardRect.y;
		
		if(row==0)
			boardy+=bottomBoardYoffset1;
		else
			boardy+=bottomBoardYoffset2;
		
		int tw = OkeyTile.TILE_WIDTH;
		
		if(toX<boardx)
			toX=boardx;
		else if(toX > (boardx + tw*maxTileAtRow))
			toX=boardx + tw*maxTileAtRow;
		
		if((left.size()+right.size())>=maxTileAtRow)
			return false;
		clipRect = new Rectangle(0,boardy,0,OkeyTile.TILE_HEIGHT);
		int sagaSigmayan=0,solaSigmayan=0;
		
		// Room check on the right. With 3 right tiles and toX=boardx+12*tw, the space is 2*tw but
		// 4*tw is needed, so toX moves left by 2*tw to boardx+10*tw.
		if(((boardx + tw*maxTileAtRow)-toX)<(right.size()+1)*tw)
			sagaSigmayan = (right.size()+1)*tw-((boardx + tw*maxTileAtRow)-toX);
			
		// Room check on the left. With 3 left tiles and toX=boardx+tw, 2*tw is missing, so toX
		// becomes boardx+3*tw.
		if((toX-boardx)<(left.size()*tw))
			solaSigmayan = left.size()*tw-(toX-boardx);
		

		if(solaSigmayan>0)
			toX+=solaSigmayan;
		else if(sagaSigmayan>0)
			toX-=sagaSigmayan;

		boolean stopLoop = false;
		int i;
		int counter = 0;
		int leftClippedTileAmount = 0;
		//push the tiles on the left side further left where needed
		for(i=left.size()-1;i>=0 && !stopLoop;i--)
		{
			// Nearest left neighbour first, since left is in array order. Each is put counter+1
			// widths before toX only when that is further left than where it is. The first one
			// already clear stops the loop, and tiles beyond it stay put.
			OkeyTile t = (OkeyTile)left.elementAt(i);
			int currentTileOldX = t.getStableLocation().x;
			int currentTileNewX = (toX - tw*(counter+1));
			
			if(currentTileNewX < currentTileOldX)
			{
				t.setStableLocation(currentTileNewX,boardy);
				// clipRect.x tracks the leftmost moved tile; leftClippedTileAmount counts the
				// tiles from there to the inserted tile.
				if(clipRect.x == 0 || currentTileNewX < clipRect.x)
				{
					clipRect.x = currentTileNewX;
					leftClippedTileAmount = counter+1;
				}
			}
			else
				stopLoop = true;			
			counter++;
		}
		
		tile.setStableLocation(toX,boardy);
		// Tests the dragged tile rather than the tile argument, so a center tile placed from a
		// selection is not opened here.
		if(draggingTile==tileAtCenter){
			tile.openTile();
		}
		// No left tile moved, so the repaint box starts at the inserted tile.
		if(clipRect.x == 0)
		{
			clipRect.x = toX;
			leftClippedTileAmount = 0;
		}
			
		stopLoop = false;

		//push the tiles on the right side further right where needed
		for(i=0;i<right.size() && !stopLoop;i++)
		{
			OkeyTile t = (OkeyTile)right.elementAt(i);
			int currentTileOldX = t.getStableLocation().x;
			int currentTileNewX = ( toX + tw*(i+1));
			
			if(currentTileNewX > currentTileOldX)
				t.setStableLocation(currentTileNewX,boardy);	
			else
			{
				stopLoop = true;
				// Width covers the left tiles moved, the inserted tile and right tiles 0..i-1; for
				// 1 left, insert and 2 right that is 4*tw.
				clipRect.width = (leftClippedTileAmount+i+2)*tw;
			}				
			if(i==(right.size()-1) && !stopLoop)
			{
				clipRect.width = (leftClippedTileAmount+i+2)*tw;
			}
		}
		if(right.size()==0)
			clipRect.width = (leftClippedTileAmount+1)*tw;
		
		// The tile's old slot is emptied before compacting, so it is not counted twice after the
		// insert.
		int oldIndex = tile.getTakozIndex();
		if(oldIndex!=-1) //the tile was already on the takoz
			tilesOnTakoz[oldIndex]=null;

		clearEmptyTilesTakoz();
		//find the index where the tile goes and shift the rest
		int i2;
		int insertIndex = -1;
		boolean rowFound = false;
		// The insert slot is before the first tile in the same row that lies to its right, or
		// before the first tile of a later row, or the first empty slot.
		for(i2=0;i2<tilesOnTakoz.length && insertIndex==-1;i2++)
		{
			if(tilesOnTakoz[i2]!=null)
			{
				int newRow = getTileRow(tilesOnTakoz[i2]);
				if(row == newRow)
				{
					if(toX<tilesOnTakoz[i2].getStableLocation().x)
						insertIndex = i2;	
				}
				else if(row < newRow)
					insertIndex = i2;
			}
			else 
				insertIndex = i2;
		}
		// Shifts entries right to open insertIndex. This needs the trailing null left by
		// compacting, or the last entry is overwritten.
		for(int j=tilesOnTakoz.length-2;j>=insertIndex;j--)
		{
			tilesOnTakoz[j+1] = tilesOnTakoz[j];
		}
		tilesOnTakoz[insertIndex] = tile;
	
		findSecondRowIndex();
		
		return true;
	}
	/**
	 * Also renumbers every rack tile's takoz index to its array slot, so it must run after any
	 * reorder. The second row starts at the first tile whose y is the second-row y.
	 */
	private void findSecondRowIndex()
	{
		secondRowStartIndex = -1;
		int tileCounter = 0;
		for(int i=0;i<tilesOnTakoz.length;i++)
		{
			if(tilesOnTakoz[i]!=null)
			{
				tileCounter++;
				tilesOnTakoz[i].setTakozIndex(i);
				if(secondRowStartIndex==-1 && tilesOnTakoz[i].getStableLocation().y == bottomBoardRect.y+bottomBoardYoffset2)
					secondRowStartIndex = i;
			}
		}
		if(secondRowStartIndex == -1)
			secondRowStartIndex = tileCounter;
	}
	/**
	 * Scans from the end so each shift moves only tiles already compacted. [A,null,B,null] becomes
	 * [A,B,null,null].
	 */
	public void clearEmptyTilesTakoz()
	{
		//close the gaps: shift the following tiles down over each empty slot
		int i,k;
		for(i=tilesOnTakoz.length-1;i>=0;i--)
			if(tilesOnTakoz[i]==null)
			{
				for(k=i;k<tilesOnTakoz.length-1;k++)
					tilesOnTakoz[k]=tilesOnTakoz[k+1];
				tilesOnTakoz[tilesOnTakoz.length-1]=null;
			}
	}
	/**
	 * Right neighbours in the same row are collected, the first-row range ending at
	 * secondRowStartIndex. From the right, it finds the farthest neighbour the dragged tile at toX
	 * would overlap once tiles are packed one width apart. Neighbours up to that one are packed
	 * right after it. The array order never changes, so indexes stay valid.
	 */
	private void slideTileRight(int toX)
	{
		Vector v = new Vector();
		int dragIndex = draggingTile.getTakozIndex();
		int upperIndex = tilesOnTakoz.length;
		if(dragIndex<secondRowStartIndex)
			upperIndex = secondRowStartIndex;
		
		for(int i=(dragIndex+1);i<upperIndex;i++)
			if(tilesOnTakoz[i]!=null)
				v.addElement(tilesOnTakoz[i]);
		
		int boardx = bottomBoardRect.x+bottomBoardXoffset;
		int tw = OkeyTile.TILE_WIDTH;
		
		Point stable = draggingTile.getStableLocation();
		int fromX = stable.x;
		int fromY = stable.y;	
		int max = 0;
		int foundIndex = 0;
		
		if(v.size()>0)
		{
			boolean tileFound = false;
			int draggedTileX = toX;
			for(int i=v.size()-1;i>=0 && !tileFound;i--) //find the last tile on the right that would be overlapped
			{
				OkeyTile tile = (OkeyTile)v.elementAt(i);
				Point p = tile.getStableLocation();
				// Overlap test for neighbour i: it must start at least (i+1) widths right of toX.
				// A neighbour at boardx+5*tw and toX=boardx+4*tw+3 fails, so it is pushed to
				// boardx+5*tw+3.
				if(((p.x-toX) < (i+1)*tw) )
				{
					tileFound = true;
					foundIndex = i;
					if(i==v.size()-1)
					{
						// If moving the last neighbour by the same delta would pass column 13, the
						// dragged tile is pinned at boardx+tw*(13-v.size()) so all neighbours
						// still fit.
						if( (toX-fromX+p.x) > (boardx + tw*(maxTileAtRow-1)) )
						{
							draggedTileX = boardx + tw*(maxTileAtRow-1-v.size());
						}
					}
				}
			}				
			int repaintToX=-1;
			for(int j=0;tileFound && j<=foundIndex;j++)
			{
				OkeyTile t = (OkeyTile)v.elementAt(j);
				max=(draggedTileX + tw*(j+1));
				int oldStable = t.getStableLocation().x;
				if(oldStable!=max)
				{
					t.setStableLocation(max,fromY);
					repaintToX = max;
				}
			}

			// The dragged tile moves too; if no neighbour moved, it still moves when its x differs
			// from the target.
			max = draggedTileX;
			if(repaintToX==-1)
			{
				int oldStable = draggingTile.getStableLocation().x;
				if(oldStable != max)
					repaintToX = max;
			}

			if(repaintToX !=-1)
			{
				draggingTile.setStableLocation(max,fromY);
				draggingTile.setCurrentLocation(max,fromY);
				repaintDraggingTile(fromX,fromY,repaintToX,fromY);
			}
		}
		else
		{
			// With no neighbours the tile follows the pointer but stops at column 13.
			max=boardx + tw*(maxTileAtRow-1);
			if(toX < max)
			{
				draggingTile.setStableLocation(toX,fromY);
				draggingTile.setCurrentLocation(toX,fromY);
				repaintDraggingTile(fromX,fromY,toX,fromY);
			}
			else
			{
				if(fromX != max)
				{
					draggingTile.setStableLocation(max,fromY);
					draggingTile.setCurrentLocation(max,fromY);
					repaintDraggingTile(fromX,fromY,max,fromY);
				}			
			}
		}
	}
	/**
	 * Mirror of slideTileRight for the left side. It finds the first left neighbour that toX would
	 * overlap, packs it and the ones after it before the dragged tile, and pins at
	 * boardx+tw*v.size(), so every left tile still fits from column 0.
	 */
	private void slideTileLeft(int toX)
	{
		Vector v = new Vector();
		int dragIndex = draggingTile.getTakozIndex();
		int lowerIndex = 0;
		if(dragIndex>=secondRowStartIndex)
			lowerIndex = secondRowStartIndex;
		
		for(int i=lowerIndex;i<dragIndex;i++)
			if(tilesOnTakoz[i]!=null)
				v.addElement(tilesOnTakoz[i]);
		
		int boardx = bottomBoardRect.x+bottomBoardXoffset;
		int tw = OkeyTile.TILE_WIDTH;

		Point stable = draggingTile.getStableLocation();
		int fromX = stable.x;
		int fromY = stable.y;	
		int max = 0;
		int foundIndex = 0;
		
		if(v.size()>0)
		{
			boolean tileFound = false;
			int draggedTileX = toX;
			for(int i=0;i<v.size() && !tileFound;i++) //find the first tile on the left that would be overlapped
			{
				OkeyTile tile = (OkeyTile)v.elementAt(i);
				Point p = tile.getStableLocation();
				// Left neighbour i must end at least (v.size()-i) widths before toX; for the
				// nearest one that is one width.
				if(((toX-p.x) < (v.size()-i)*tw))
				{
					tileFound = true;
					foundIndex = i;
					if(i==0)
					{
						if(toX < boardx + tw*(v.size()))
							draggedTileX = boardx + tw*(v.size());
					}
				}
			}
			int repaintToX=-1;
			for(int j=foundIndex;tileFound && j<v.size();j++)
			{
				OkeyTile t = (OkeyTile)v.elementAt(j);
				max= (draggedTileX - tw*(v.size()-j));
				int oldStable = t.getStableLocation().x;
				if(oldStable!=max)
				{
					t.setStableLocation(max,fromY);
					if(repaintToX==-1)
						repaintToX = max;
				}
			}

			max = draggedTileX;
			if(repaintToX==-1)
			{
				int oldStable = draggingTile.getStableLocation().x;
				if(oldStable != max)
					repaintToX = max;
			}
			if(repaintToX!=-1)
			{
				draggingTile.setStableLocation(max,fromY);
				draggingTile.setCurrentLocation(max,fromY);
				repaintDraggingTile(fromX,fromY,repaintToX,fromY);
			}
		}
		else
		{
			// With no neighbours the tile follows the pointer but stops at the first column.
			if(toX>boardx)
			{
				draggingTile.setStableLocation(toX,fromY);
				draggingTile.setCurrentLocation(toX,fromY);
				repaintDraggingTile(fromX,fromY,toX,fromY);
			}
			else
			{
				if(fromX != boardx)
				{
					draggingTile.setStableLocation(boardx,fromY);
					draggingTile.setCurrentLocation(boardx,fromY);
					repaintDraggingTile(fromX,fromY,boardx,fromY);
				}			
			}
		}
	}	

	private boolean isInCenterDeck(int x,int y)
	{
		// Hits only the top of the stack. With an empty stack the box lies 3 px below
		// tilesAtCenterY.
		if( x >= gameCenterPanel.tilesAtCenterX && x < gameCenterPanel.tilesAtCenterX+OkeyTile.TILE_WIDTH 
			&&
			y >= gameCenterPanel.tilesAtCenterY - 3*(numberOfTilesAtCenter-1) && y < (gameCenterPanel.tilesAtCenterY-3*(numberOfTilesAtCenter-1))+OkeyTile.TILE_HEIGHT
		)
			return true;
		
		return false;
	}
	
	private boolean isInSignalDeck(int x,int y)
	{
		// Bounds here include the right and bottom edges, unlike the other hit tests.
		if( x >= gameCenterPanel.tilesAtSignalX && x <= gameCenterPanel.tilesAtSignalX+OkeyTile.TILE_WIDTH
				&&
			y >= gameCenterPanel.tilesAtSignalY && y <= gameCenterPanel.tilesAtSignalY+OkeyTile.TILE_HEIGHT
		)
			return true;
		
		return false;
	}
	
	private boolean isInLeftRect(int x,int y)
	{
		// Slot 0 frame, including the 2 px margin drawn around it in paint.
		if( x >= gameCenterPanel.tableTilesX[0]-2 && x < gameCenterPanel.tableTilesX[0]+gameCenterPanel.tableTileRectWidth 
			&&
			y >= gameCenterPanel.tableTilesY[0]-2 && y < gameCenterPanel.tableTilesY[0]+gameCenterPanel.tableTileRectHeight
		)
			return true;
		
		return false;
	}
	private boolean isInRightRect(int x,int y)
	{
		// Slot 3 frame, with the same 2 px margin.
		if( x >= gameCenterPanel.tableTilesX[3]-2 && x < gameCenterPanel.tableTilesX[3]+gameCenterPanel.tableTileRectWidth 
				&&
			y >= gameCenterPanel.tableTilesY[3]-2 && y < gameCenterPanel.tableTilesY[3]+gameCenterPanel.tableTileRectHeight
		)
			return true;
		
		return false;		
	}
	/**
	 * Row 0 or 1 when y is strictly inside a row band, minus the bottom INVISIBLE_HEIGHT strip.
	 * x+18 must also fall within the row's 14 columns, or the result is -1.
	 */
	private int findPressedRowOfTakoz(int x,int y)
	{
		int currentRow = -1;
		if(y > bottomBoardRect.y+bottomBoardYoffset1 && y < (bottomBoardRect.y+bottomBoardYoffset1+OkeyTile.TILE_HEIGHT-OkeyTile.INVISIBLE_HEIGHT))
			currentRow = 0;
		else if(y > bottomBoardRect.y+bottomBoardYoffset2 && y < (bottomBoardRect.y+bottomBoardYoffset2+OkeyTile.TILE_HEIGHT-OkeyTile.INVISIBLE_HEIGHT))
			currentRow=1;
		
		int boardx = bottomBoardRect.x+bottomBoardXoffset;
		
		if((x+18)<boardx)
			currentRow=-1;
		else if((x+18)>boardx+OkeyTile.TILE_WIDTH*maxTileAtRow)
			currentRow=-1;
		return currentRow;
	}
	/**
	 * Same test as findPressedRowOfTakoz, but y is moved down by 27 from the dragged tile's
	 * top-left corner.
	 */
	private int findReleasedRowOfTakoz(int x,int y)
	{
		int currentRow = -1;
		if(y+27 > bottomBoardRect.y+bottomBoardYoffset1 && y+27 < (bottomBoardRect.y+bottomBoardYoffset1+OkeyTile.TILE_HEIGHT-OkeyTile.INVISIBLE_HEIGHT))
			currentRow = 0;
		else if(y+27 > bottomBoardRect.y+bottomBoardYoffset2 && y+27 < (bottomBoardRect.y+bottomBoardYoffset2+OkeyTile.TILE_HEIGHT-OkeyTile.INVISIBLE_HEIGHT))
			currentRow=1;
		
		int boardx = bottomBoardRect.x+bottomBoardXoffset;
		
		if((x+18)<boardx)
			currentRow=-1;
		else if((x+18)>boardx+OkeyTile.TILE_WIDTH*maxTileAtRow)
			currentRow=-1;
		return currentRow;		
	}
	
	public void setSignalValue(int signalValue)
	{
		this.signalValue = signalValue;
		// The wild value is the next value in the same block of 13, with 13 wrapping to 1: 5 gives
		// 6, 13 gives 1, 26 gives 14.
		if((signalValue%13)!=0)
			okeyValue = (signalValue+1);
		else
			okeyValue = (signalValue-12);
	}
	/**
	 * Lays a tile of another seat on table slot index: it covers the slot's current tile, which
	 * becomes the previous one. With previous, the tile is the slot's previous tile instead, the
	 * one under the current.
	 */
	public void addTileOverTable(int index,int tileValue,boolean previous)
	{
		// The new tile's stable location is its slot, so a later take from slot 3 starts its
		// animation there.
		OkeyTile tile = new OkeyTile(this,tileValue,true);
		tile.setStableLocation(gameCenterPanel.tableTilesX[index],gameCenterPanel.tableTilesY[index]);
		if(!previous)
		{
			tableTilesPrev[index] = tableTilesCurrent[index];
			tableTilesCurrent[index] = tile;
		}
		else
			tableTilesPrev[index] = tile;
		repaint(gameCenterPanel.tableTilesX[index],gameCenterPanel.tableTilesY[index],OkeyTile.TILE_WIDTH,OkeyTile.TILE_HEIGHT);
	}
	
	public void setSignalAllowed(boolean sig)
	{
		signalAllowed = sig;
	}
	public boolean getSignalAllowed()
	{
		return signalAllowed;
	}
	public void setMyTurn(boolean turn)
	{
		this.myTurn = turn;
	}
	public boolean isMyTurn()
	{
		return myTurn;
	}
	
	public void setTileTakenFromRigthOrCenter(boolean taken)
	{
		tileTakenFromRigthOrCenter = taken;
	}
	public boolean isTileTakenFromRigthOrCenter()
	{
		return tileTakenFromRigthOrCenter;
	}

	public void setTileAtCenter(int val)
	{
		// -1 leaves no center tile to take. Any other value makes a new tile object, so a tile
		// dragged earlier from the center is no longer equal to tileAtCenter.
		if(val==-1)
			tileAtCenter = null;
		else
			tileAtCenter = new OkeyTile(this,val,false);
	}
	
	/**
	 * Returns 2, 0 or -1. The finishing tile is left out. Tiles whose value is okeyValue are wild;
	 * tiles of the FILIZ suit count as okeyValue. Exactly 14 counted tiles are needed. The first
	 * test accepts when the values present exactly once, other than signalValue, are no more than
	 * the wilds. Otherwise sets are searched by backtracking over tileCounts and okeyUsed.
	 */
	private int isHandOkey(OkeyTile finishedTile)
	{
		numberOfTiles = 0;
		okeyAmount = 0;
		okeyUsed = 0;
		for(int i=0;i<53;i++)
			tileCounts[i] = 0;
				
		for(int i=0;i<tilesOnTakoz.length;i++)
		{
			if(tilesOnTakoz[i]==null || tilesOnTakoz[i]==finishedTile)
				continue;
			
			// FILIZ tiles stand in as plain okeyValue tiles, not as wilds.
			if(tilesOnTakoz[i].getSuit() == OkeyTile.FILIZ)
			{
				numberOfTiles++;
				tileCounts[okeyValue]++;
			}
			else if(tilesOnTakoz[i].getValue() == okeyValue)
			{
				// Tiles carrying the wild value are counted apart and never enter tileCounts.
				okeyAmount++;
			}
			else
			{
				numberOfTiles++;
				tileCounts[tilesOnTakoz[i].getValue()]++;
			}
		}
		
		boolean failed = false;
		
		if((numberOfTiles+okeyAmount)==14)
		{
			
			int okeysLeft = okeyAmount;
			
			//every single tile (other than the signal) must be covered by an okey
			for(int i=1;i<=52 && !failed;i++)
			{
				// Values held twice or more pass this test; only singles use up wilds. With 14
				// tiles as six pairs, two singles and no signal single, two wilds pass.
				if(tileCounts[i] == 1 && i != signalValue)
				{
					if(okeysLeft>0)
					{
						okeysLeft--;
					}
					else
					{
						failed = true;
					}
				}
			}
			
			if(!failed){
				return 2; //normal okey		 
			}
			
			//backtracking search over possible sets
			Stack stack = new Stack();
			int index = 1;
			
			// Each turn applies a set for the lowest remaining value, or backtracks when none
			// fits. The loop ends when every count is zero or the stack empties, which means all
			// options were tried.
			do{
				boolean continueSearch = true;
				// Only the lowest value with a count above zero, at or after index, is expanded;
				// continueSearch stops the scan after it.
				for(int i=index;i<=52 && continueSearch;i++)
				{
					if(tileCounts[i] > 0)
					{
						OkeyNode okNode = createNode(i);
						continueSearch = false;
						if(okNode!=null)
						{
							stack.push(okNode);
						}
						else
						{
							// No set can use this value, so every node whose alternatives are
							// exhausted is popped. Its applied set is restored before it goes,
							// which returns tileCounts to its state before that node.
							OkeyNode currentNode = null;
							if(!stack.isEmpty())
								currentNode = (OkeyNode)stack.peek();
							// Pops nodes that have no untried sets left, undoing each one's
							// applied set, until a node with alternatives or an empty stack is
							// reached.
							while(currentNode!=null && !currentNode.isTerseRemains())
							{
								Terse readd = currentNode.getCurrentTerse();
								if(readd!=null)
								{
									addTerse(readd);
									okeyUsed = okeyUsed-readd.getAmountOfOkeyUsed();
								}
								stack.pop();
								if(!stack.isEmpty())
								{									
									currentNode = (OkeyNode)stack.peek();
								}
								else
								{
									currentNode = null;								
								}
							}
						}
					}
				}
				
				if(!stack.isEmpty())
				{
					// The top node still has an untried set: its current set is undone, then the
					// next one is applied and its wilds are charged.
					if( ((OkeyNode)stack.peek()).isTerseRemains())	{
						Terse readd = ((OkeyNode)stack.peek()).getCurrentTerse();
						if(readd!=null)
						{
							addTerse(readd);
							okeyUsed = okeyUsed-readd.getAmountOfOkeyUsed();
						}
							
						
						Terse nextTerse = ((OkeyNode)stack.peek()).getNextTerse();						
						removeTerse(nextTerse);
						okeyUsed +=nextTerse.getAmountOfOkeyUsed();
					}
					else
					{
						stack.pop();
					}						
				}
				// The scan restarts from the value the top node was built for.
				if(!stack.isEmpty())
					index = ((OkeyNode)stack.peek()).getID();
			} while(! stack.isEmpty() && !isEmpty() );	
			
		}
		// An empty tileCounts means every non-wild tile was placed in some set.
		if(isEmpty())
		{
			// Returned on an empty tileCounts either after the search or when fewer than 14 tiles
			// were counted and none are in tileCounts.
			return 0; //okey		 
		}
		return -1;
		
	}
	/**
	 * Checks every index 0 to 52.
	 */
	private boolean isEmpty()
	{
		boolean isEmpty = true;
		for(int i=0;i<53 && isEmpty;i++)
			if(tileCounts[i] > 0)
				isEmpty = false;
		return isEmpty;
	}
	/**
	 * Collects every candidate set that uses value x: runs going down from 13 when x is the first
	 * value of its block, upward runs, and groups of the same number across blocks. Returns null
	 * when none fits with the wilds still free.
	 */
	private OkeyNode createNode(int x)
	{
		node = null;
		if(x%13 == 1)
			createInverseHorizantalTerse(x);	
		
		createHorizantalTerse(x);	
		createVerticalTerse(x);
		if(node!=null)
			node.establishArray();
		
		return node;
	}
	/**
	 * Upward runs from x inside x's block, where value 13 may wrap to 1, as in 12,13,1. Missing
	 * tiles are filled with 100 and charged to the wilds. A three-tile run is added first. It then
	 * extends one value at a time while the next tile exists or free wilds can bridge the gap.
	 */
	private void createHorizantalTerse(int x)
	{
		// x is the 13th value of its block, so no upward run starts here.
		if(((x-1)%13+1)==13)
			return;
		boolean continueSearch = false;
		int firtsLeft,secondLeft;
		int availableOkey = okeyAmount-okeyUsed;
		firtsLeft = tileCounts[x+1];
		// The position after 13 wraps back 13 places to value 1 of the same block; for x=12,
		// x+2=14 reads count 1.
		if(((x+2)%13) == 1)
			secondLeft = tileCounts[x+2-13];
		else
			secondLeft = tileCounts[x+2];
		
		// A three-tile run needs both followers, or one of them and one free wild, or two free
		// wilds.
		if(firtsLeft > 0 && secondLeft > 0)
			continueSearch = true;
		else if(availableOkey==1 && (firtsLeft > 0  || secondLeft > 0))
			continueSearch = true;
		else if(availableOkey == 2)
			continueSearch = true;
		
		if(continueSearch)
		{
			if(node==null)
				node = new OkeyNode(x);
				
			int terseHasOkey = 0;
			
			int[] tiles;
			tiles = new int[3];
			Terse currentTerse;
			
			tiles[0]=x;
			if(firtsLeft==0){
				tiles[1]=100;
				terseHasOkey++;
				availableOkey--;
			}
			else 
				tiles[1]=x+1;
			
			if(secondLeft==0){
				tiles[2]=100;
				terseHasOkey++;
				availableOkey--;
			}
			else 
			{
				if(((x+2)%13) == 1)
					tiles[2]=x+2-13;
				else
					tiles[2]=x+2;				
			}
			currentTerse = new Terse(tiles);
			currentTerse.setAmountOfOkeyUsed(terseHasOkey);
			node.addTerse(currentTerse);
			
			// Extending stops when k reaches position 2 of a block, that is after wrapping past 1,
			// or returns to x's position.
			int k = x+3;
			continueSearch = false;
			if( (k%13)!=2 && tileCounts[(k%13)!=1?k:k-13] > 0)
				continueSearch = true;	
			else if((k%13)!=2 && ((k+1)%13)!=2 && availableOkey>0 && tileCounts[(k+1)%13!=1?k+1:k+1-13] > 0)
				continueSearch = true;
			else if((k%13)!=2 && ((k+1)%13)!=2 && ((k+2)%13)!=2 && availableOkey == 2 && (tileCounts[k+1]>0 || tileCounts[(k+2)%13!=1?k+2:k+2-13]>0) )
				continueSearch = true;
			
			while((k%13)!=2 && continueSearch && (x%13)!=(k%13))
			{
				tiles = new int[k-x+1];
				int m = 0;
				terseHasOkey = 0;
				
				for(int l=x;l<=k;l++)
				{
					// After the wrap, positions read the block's low values 13 places back.
					if(l!=x && l%13==1)
					{
						if(tileCounts[l-13] == 0)
						{
							tiles[m] = 100;
							terseHasOkey++;
							availableOkey--;							
						}
						else 
							tiles[m] = l-13;
					}
					else if(tileCounts[l] == 0)
					{
						tiles[m] = 100;
						terseHasOkey++;
						// Only the newly added last position is charged; earlier gaps were already
						// taken from availableOkey.
						if(l == k)
							availableOkey--;
					}
					else
						tiles[m] = l;
					
					m++;
				}
				currentTerse = new Terse(tiles);
				currentTerse.setAmountOfOkeyUsed(terseHasOkey);
				node.addTerse(currentTerse);
				
				k++;
				continueSearch = false;
				if((k%13)!=2 && tileCounts[(k%13)!=1?k:k-13] > 0)
					continueSearch = true;
				else if((k%13)!=2 && ((k+1)%13)!=2 && availableOkey > 0 && tileCounts[(k+1)%13!=1?k+1:k+1-13] > 0)
					continueSearch = true;
				else if((k%13)!=2 && ((k+1)%13)!=2 && ((k+2)%13)!=2 && availableOkey == 2 && (tileCounts[k+1]>0 || tileCounts[(k+2)%13!=1?k+2:k+2-13]>0) )
					continueSearch = true;
			}
		}		
	}
	/**
	 * Runs going down from 13 for x, the first value of a block: x, x+12, x+11 first, then adding
	 * x+10 and lower while tiles or free wilds allow. For x=1 that gives 1,13,12, then 1,13,12,11.
	 */
	private void createInverseHorizantalTerse(int x)
	{
		boolean continueSearch = false;
		
		int firtsLeft,secondLeft;
		int availableOkey = okeyAmount-okeyUsed;
		firtsLeft = tileCounts[x+12];
		secondLeft = tileCounts[x+11];
		
		// With no free wild both x+12 and x+11 must be present; one wild covers one missing, two
		// cover both.
		if(availableOkey == 0 && firtsLeft > 0 && secondLeft > 0)
			continueSearch = true;
		else if(availableOkey == 1 && (firtsLeft > 0  || secondLeft > 0))
			continueSearch = true;
		else if(availableOkey == 2)
			continueSearch = true;
		
		
		if(continueSearch)
		{
			node = new OkeyNode(x);
			
			int terseHasOkey = 0;
			int[] tiles;
			tiles = new int[3];
			Terse currentTerse;
			tiles[0]=x;
			if(firtsLeft==0){
				tiles[1]=100;
				terseHasOkey++;
				availableOkey--;
			}
			else
				tiles[1]=x+12;
			if(secondLeft==0){
				tiles[2]=100;
				terseHasOkey++;
				availableOkey--;
			}
			else 
				tiles[2]=x+11;
			
			currentTerse = new Terse(tiles);
			currentTerse.setAmountOfOkeyUsed(terseHasOkey);
			node.addTerse(currentTerse);
			
			int k = x+10;
			continueSearch = false;
			if( ((k-1)%13)>2 && tileCounts[k] > 0)
				continueSearch = true;
			else if(((k-1)%13)>2 && ((k-2)%13)>2 && availableOkey>0 && tileCounts[k-1] > 0)
				continueSearch = true;
			else if(((k-1)%13)>2 && ((k-2)%13)>2 && ((k-3)%13)>2 && availableOkey == 2 && (tileCounts[k-1]>0 || tileCounts[k-2]>0 ))
				continueSearch = true;
			
			while(((k-1)%13)>2 && continueSearch)
			{
				// Size is x plus positions x+12 down to k; for k=x+10, 13-10+1=4 entries.
				tiles = new int[13-(k-x)+1];
				tiles[0] = x;
				int m = 1;
				terseHasOkey = 0;
				
				for(int l=x+12;l>=k;l--)
				{
					if(tileCounts[l] == 0)
					{
						tiles[m] = 100;
						terseHasOkey++;
						if(l == k)
							availableOkey--;
					}
					else
						tiles[m] = l;
					m++;
				}
				currentTerse = new Terse(tiles);
				currentTerse.setAmountOfOkeyUsed(terseHasOkey);
				node.addTerse(currentTerse);
				
				k--;
				continueSearch = false;
				if(((k-1)%13)>2 && tileCounts[k] > 0)
					continueSearch = true;
				else if(((k-1)%13)>2 && ((k-2)%13)>2 && availableOkey > 0 && tileCounts[k-1] > 0)
					continueSearch = true;
				else if(((k-1)%13)>2 && ((k-2)%13)>2 && ((k-3)%13)>2  && availableOkey == 2 && (tileCounts[k-1]>0 || tileCounts[k-2]>0) )
					continueSearch = true;
			}
		}		
	}
	private void createVerticalTerse(int x)
	{
		int[] tiles;
		Terse currentTerse = null;
		int availableOkey = okeyAmount-okeyUsed;
		
		// Groups are built from x's own block upward, since the search always expands the lowest
		// remaining value first. The first block may form a group of four or three from the other
		// blocks, or fill with wilds when the other blocks are absent.
		if(((x-1)/13)==0)
		{
			if(tileCounts[x+13]>0 && tileCounts[x+26]>0 && tileCounts[x+39]>0)
			{
				tiles = new int[4];
				tiles[0]=x;
				tiles[1]=x+13;
				tiles[2]=x+26;
				tiles[3]=x+39;
				if(node==null)
					node = new OkeyNode(x);
				currentTerse = new Terse(tiles);
				node.addTerse(currentTerse);				
			}
			if(tileCounts[x+13]>0 && tileCounts[x+26]>0)
			{
				tiles = new int[3];
				tiles[0]=x;
				tiles[1]=x+13;
				tiles[2]=x+26;
				if(node==null)
					node = new OkeyNode(x);
				currentTerse = new Terse(tiles);
				node.addTerse(currentTerse);				
			}
			if(tileCounts[x+13]>0 && tileCounts[x+39]>0)
			{
				tiles = new int[3];
				tiles[0]=x;
				tiles[1]=x+13;
				tiles[2]=x+39;
				if(node==null)
					node = new OkeyNode(x);
				currentTerse = new Terse(tiles);
				node.addTerse(currentTerse);				
			}
			if(tileCounts[x+26]>0 && tileCounts[x+39]>0)
			{
				tiles = new int[3];
				tiles[0]=x;
				tiles[1]=x+26;
				tiles[2]=x+39;
				if(node==null)
					node = new OkeyNode(x);
				currentTerse = new Terse(tiles);
				node.addTerse(currentTerse);				
			}
			if(availableOkey==2 && tileCounts[x+13]==0 && tileCounts[x+26]==0 && tileCounts[x+39]==0)
			{// tile + 2 okeys
				tiles = new int[3];
				tiles[0]=x;
				tiles[1]=100;
				tiles[2]=100;
				
				if(node==null)
					node = new OkeyNode(x);
				currentTerse = new Terse(tiles);
				currentTerse.setAmountOfOkeyUsed(2);
				node.addTerse(currentTerse);
			}
			if(availableOkey>0 && tileCounts[x+13]>0 && tileCounts[x+26]==0 && tileCounts[x+39]==0)
			{// two tiles + okey
				tiles = new int[3];
				tiles[0]=x;
				tiles[1]=x+13;
				tiles[2]=100;
				if(node==null)
					node = new OkeyNode(x);
				currentTerse = new Terse(tiles);
				currentTerse.setAmountOfOkeyUsed(1);
				node.addTerse(currentTerse);					
			}
			if(availableOkey>0 && tileCounts[x+13]==0 && tileCounts[x+26]>0 && tileCounts[x+39]==0)
			{// two tiles + okey
				tiles = new int[3];
				tiles[0]=x;
				tiles[1]=x+26;
				tiles[2]=100;
				if(node==null)
					node = new OkeyNode(x);
				currentTerse = new Terse(tiles);
				currentTerse.setAmountOfOkeyUsed(1);
				node.addTerse(currentTerse);					
			}
			if(availableOkey>0 && tileCounts[x+13]==0 && tileCounts[x+26]==0 && tileCounts[x+39]>0)
			{// two tiles + okey
				tiles = new int[3];
				tiles[0]=x;
				tiles[1]=100;
				tiles[2]=x+39;
				if(node==null)
					node = new OkeyNode(x);
				currentTerse = new Terse(tiles);
				currentTerse.setAmountOfOkeyUsed(1);
				node.addTerse(currentTerse);					
			}
			
		}
		else if(((x-1)/13)==1)
		{
			// Second block: groups with the two higher blocks only, filled with wilds where those
			// are missing.
			if(tileCounts[x+13]>0 && tileCounts[x+26]>0)
			{
				tiles = new int[3];
				tiles[0]=x;
				tiles[1]=x+13;
				tiles[2]=x+26;
				
				if(node==null)
					node = new OkeyNode(x);
				currentTerse = new Terse(tiles);
				node.addTerse(currentTerse);				
			}
			if(availableOkey==2 && tileCounts[x+13]==0 && tileCounts[x+26]==0)
			{// tile + 2 okeys
				tiles = new int[3];
				tiles[0]=x;
				tiles[1]=100;
				tiles[2]=100;
				if(node==null)
					node = new OkeyNode(x);
				currentTerse = new Terse(tiles);
				currentTerse.setAmountOfOkeyUsed(2);
				node.addTerse(currentTerse);				
			}
			if(availableOkey>0 && tileCounts[x+13]>0 && tileCounts[x+26]==0)
			{// two tiles + okey
				tiles = new int[3];
				tiles[0]=x;
				tiles[1]=x+13;
				tiles[2]=100;
				if(node==null)
					node = new OkeyNode(x);
				currentTerse = new Terse(tiles);
				currentTerse.setAmountOfOkeyUsed(1);
				node.addTerse(currentTerse);					
			}
			if(availableOkey>0 && tileCounts[x+13]==0 && tileCounts[x+26]>0)
			{// two tiles + okey
				tiles = new int[3];
				tiles[0]=x;
				tiles[1]=100;
				tiles[2]=x+26;
				if(node==null)
					node = new OkeyNode(x);
				currentTerse = new Terse(tiles);
				currentTerse.setAmountOfOkeyUsed(1);
				node.addTerse(currentTerse);					
			}
		}
		else if(((x-1)/13)==2)
		{
			// Third block: the fourth block plus one wild, or two wilds when the fourth is
			// missing.
			if(tileCounts[x+13]>0)
			{// two tiles + okey
				if(availableOkey>0)
				{
					tiles = new int[3];
					tiles[0]=x;
					tiles[1]=100;
					tiles[2]=x+13;
					if(node==null)
						node = new OkeyNode(x);
					currentTerse = new Terse(tiles);
					currentTerse.setAmountOfOkeyUsed(1);
					node.addTerse(currentTerse);					
				}
			}
			else if(availableOkey==2)
			{// tile + 2 okeys
				tiles = new int[3];
				tiles[0]=x;
				tiles[1]=100;
				tiles[2]=100;
				if(node==null)
					node = new OkeyNode(2);
				currentTerse = new Terse(tiles);
				currentTerse.setAmountOfOkeyUsed(2);
				node.addTerse(currentTerse);		
			}
		}
		else if(((x-1)/13)==3)
		{
			// Fourth block: only x with two wilds is possible.
			if(availableOkey==2)
			{// tile + 2 okeys
				tiles = new int[3];
				tiles[0]=x;
				tiles[1]=100;
				tiles[2]=100;
				if(node==null)
					node = new OkeyNode(2);
				currentTerse = new Terse(tiles);
				currentTerse.setAmountOfOkeyUsed(2);
				node.addTerse(currentTerse);		
			}			
		}
	}
	/**
	 * Takes a set's tiles out of tileCounts. The 100 placeholders stand for wild tiles, are counted
	 * through okeyUsed instead, and are skipped here.
	 */
	private void removeTerse(Terse ters)
	{
		for(int i=0;i<ters.getElements().length;i++)
			if(ters.getElements()[i] != 100)
				tileCounts[ters.getElements()[i]]--;
	}
	/**
	 * The exact inverse of removeTerse. Both must be applied in pairs so that tileCounts
	 * stay correct while backtracking.
	 */
	private void addTerse(Terse ters)
	{
		for(int i=0;i<ters.getElements().length;i++)
			if(ters.getElements()[i] != 100)
				tileCounts[ters.getElements()[i]]++;
	}
	
}

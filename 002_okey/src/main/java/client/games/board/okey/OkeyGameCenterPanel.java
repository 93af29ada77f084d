package client.games.board.okey;

import client.gui.nith.NithContainer;
import client.gui.nith.NithTheme;

import common.NithEvent;

import java.awt.Graphics;

/**
 * The okey game room, 735 x 350: the board with the rack, the four table slots and the center
 * pile, over the table panel with the deck stacks and the signal tile. It sends the board's
 * events to the server and applies the server's events to the board and the table panel.
 *
 * <p>The events, all NithEvents on the one connection (see OkeyClientFrame):</p>
 * <pre>
 * id    from    bytes                                         ints
 * 3900  client  0 table id, 1 chair: sit down
 * 3901  client  0 tile laid on the left slot
 * 3901  server  0 slot (seat) 1-3, 1 tile laid there,           pile
 *               2 1 when it is the slot's previous tile
 * 3902  client  -: the signal tile is shown
 * 3902  server  0 seat that showed the signal
 * 3903  client  0 1 from the right slot / 0 from the center,
 *               1 tile taken
 * 3903  server  -: the pile after the take                     pile
 * 3904  client  1 finish code, 2 finishing tile, 3 index of     0.. x of each tile
 *               the second row, 4.. the rest of the rack        from the rack's left
 * 3904  server  0 seat that finished: the hand is over
 * 3905  server  0 signal value, 1.. the dealt rack (15 tiles    pile
 *               for the seat that starts)
 * 3906  server  -: the player's turn                           pile
 * </pre>
 * <p>pile: int 0 the value of the center pile's top tile (-1 none), int 1 the tiles shown on
 * the center pile, int 2 the deck stacks.</p>
 */
public class OkeyGameCenterPanel extends NithContainer
{
	public static final int SIT = 3900, LAY = 3901, SIGNAL = 3902, TAKE = 3903, FINISH = 3904,
		DEAL = 3905, TURN = 3906;

	//--------------
	//	INSTANCES
	//--------------

	// masa slotlari: 0 sol alt, 1 sol ust, 2 sag ust, 3 sag alt / table slots: 0 bottom left, 1 top left, 2 top right, 3 bottom right
	int[] tableTilesX = { 205, 205, 491, 491};
	int[] tableTilesY = { 134, 12, 12, 134};
	int tableTileRectWidth = 40, tableTileRectHeight = 58;

	// The table panel is at 257,0; the center pile is in its middle, the signal spot on its deck
	// slot 7.
	int tilesAtCenterX = 349, tilesAtCenterY = 76;
	int tilesAtSignalX = 257+48, tilesAtSignalY = 139-3;

	private OkeyClientFrame frame;
	private OkeyTableOptions tableOptions;
	private OkeyBoardPanel board;
	private OkeyTablePanel tablePanel;
	private boolean firstTurn;


	/** Constructor */
	public OkeyGameCenterPanel( OkeyClientFrame frame, OkeyTableOptions tableOptions)
	{
		this.frame = frame;
		this.tableOptions = tableOptions;

		// The board is added first, so it is drawn last and gets the mouse over the table panel.
		board = new OkeyBoardPanel( this, tableOptions);
		add( board);
		board.setBounds( 0, 0, 735, 350);

		tablePanel = new OkeyTablePanel( this);
		add( tablePanel);
		tablePanel.setBounds( 257, 0, 220, 198);
	}


	public void writeGameEvent( NithEvent ne)
	{
		frame.writeEvent( ne);
	}

	/** This client opens the room only for a seated player. */
	public boolean isWatching()
	{
		return false;
	}

	/** No auto player plays for this client. */
	public boolean isAutoPlayerPlays4Me()
	{
		return false;
	}


	/**
	 * Applies one event of the server, as the table in the class comment says.
	 */
	public void processGameEvent( NithEvent ne)
	{
		int id = ne.getID();
		if( id == DEAL)
		{
			board.clearAll();
			board.setSignalValue( ne.getByte(0));
			tablePanel.setSignal( new OkeyTile( board, ne.getByte(0), true));

			int amount = ne.getByteCount()-1;
			OkeyTile[] tiles = new OkeyTile[15];
			for( int i=0; i<amount; i++)
				tiles[i] = new OkeyTile( board, ne.getByte(i+1), true);
			board.setTilesOnTakoz( tiles, amount);

			firstTurn = true;
			// The seat with 15 tiles starts by laying one, without taking.
			if( amount == 15)
				startTurn( false);
			setPile( ne);
		}
		else if( id == TURN)
		{
			startTurn( true);
			setPile( ne);
		}
		else if( id == LAY)
		{
			board.addTileOverTable( ne.getByte(0), ne.getByte(1), ne.getByte(2) == 1);
			setPile( ne);
		}
		else if( id == TAKE)
			setPile( ne);
		else if( id == SIGNAL)
			tablePanel.signal( ne.getByte(0));
		else if( id == FINISH)
		{
			board.clearAll();
			tablePanel.clear();
			board.repaint();
		}
	}

	/**
	 * The signal may be shown only in the player's first turn, and only at a gostergeli table.
	 */
	private void startTurn( boolean takes)
	{
		board.setMyTurn( true);
		board.setTileTakenFromRigthOrCenter( !takes);
		board.setSignalAllowed( firstTurn && tableOptions.isGostergeli());
		firstTurn = false;
	}

	private void setPile( NithEvent ne)
	{
		board.setTileAtCenter( ne.getInt(0));
		board.numberOfTilesAtCenter = ne.getInt(1);
		tablePanel.setDeckAmount( ne.getInt(2));
		board.repaint();
	}


	public void paint( Graphics g)
	{
		g.setColor( NithTheme.getTheme().getBoardBgColor().darker());
		g.fillRect( 0, 0, getSize().width, getSize().height);
		super.paint(g);
	}
}

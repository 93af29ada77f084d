package client.games.board.okey;

import client.games.Table;
import client.gui.nith.NithFrame;
import client.gui.nith.NithTablePanel;

import common.NithEvent;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * The okey program, which okey.exe starts with server=HOST and an optional port=N. It connects
 * to the game server and shows the lobby, whose tables the server sends; sitting at a table
 * opens the game room.
 *
 * <p>The connection carries Java objects both ways: the server sends a Table for each table of
 * the lobby, and NithEvents as OkeyGameCenterPanel lists them; the client sends NithEvents.</p>
 */
public class OkeyClientFrame extends NithFrame implements Runnable
{
	public static final int DEFAULT_PORT = 4747;

	public static void main( String[] args)
	{
		OkeyClientFrame frame = new OkeyClientFrame( args);
		frame.setSizeWithoutInsets( 735, 350);
		frame.setTitle( "Okey");
		frame.setVisible( true);
		frame.connect();
	}


	//--------------
	//	INSTANCES
	//--------------

	private String host;
	private int port = DEFAULT_PORT;
	private Socket socket;
	private ObjectOutputStream out;
	private ObjectInputStream in;

	private NithTablePanel lobby;
	private OkeyGameCenterPanel gameCenterPanel;


	/** Constructor */
	public OkeyClientFrame( String[] args)
	{
		setErrorFile( "log/okey_err.log");

		OkeyTheme theme = new OkeyTheme();
		createHandMadeTileImages( theme);

		host = "localhost";
		for( int i=0; i<args.length; i++)
		{
			if( args[i].startsWith( "server="))
				host = args[i].substring( 7);
			else if( args[i].startsWith( "port="))
				port = Integer.parseInt( args[i].substring( 5));
		}

		lobby = new NithTablePanel()
		{
			public void sitDown( Table table, int chair)
			{
				OkeyClientFrame.this.sitDown( table, chair);
			}
		};
		add( lobby);
	}


	/**
	 * Draws tile values 1 to 54 by hand into the theme; 54 is the back of a tile.
	 */
	private void createHandMadeTileImages( OkeyTheme theme)
	{
		for( int value=1; value<=54; value++)
		{
			OkeyTile tile = new OkeyTile( null, value, value < 54);
			Image image = new BufferedImage( OkeyTile.TILE_WIDTH, OkeyTile.TILE_HEIGHT, BufferedImage.TYPE_INT_ARGB);
			Graphics g = image.getGraphics();
			tile.drawMyContextHandMade( g);
			g.dispose();
			theme.setTileHandMadeImage( image, value-1);
		}
	}


	/**
	 * Opens the connection and reads the server in a thread of its own. A failure goes to the
	 * error log and leaves the lobby empty.
	 */
	public void connect()
	{
		try
		{
			socket = new Socket( host, port);
			out = new ObjectOutputStream( socket.getOutputStream());
			out.flush();
			in = new ObjectInputStream( socket.getInputStream());

			Thread thread = new Thread( this);
			thread.setName( "Okey Connection");
			thread.start();
		}
		catch( Exception e){ e.printStackTrace();}
	}

	public void run()
	{
		try
		{
			while( true)
			{
				final Object object = in.readObject();
				// The lobby and the room are changed on the event thread, like the mouse does.
				EventQueue.invokeLater( new Runnable()
				{
					public void run()
					{
						if( object instanceof Table)
							lobby.addTable( new OkeyTablePanelItem( lobby, (Table)object));
						else if( gameCenterPanel != null)
							gameCenterPanel.processGameEvent( (NithEvent)object);
					}
				});
			}
		}
		catch( Exception e){ e.printStackTrace();}
	}

	public synchronized void writeEvent( NithEvent ne)
	{
		try
		{
			out.writeObject( ne);
			out.flush();
		}
		catch( Exception e){ e.printStackTrace();}
	}


	/**
	 * Opens the game room in place of the lobby and asks the server for the chair.
	 */
	void sitDown( Table table, int chair)
	{
		gameCenterPanel = new OkeyGameCenterPanel( this, (OkeyTableOptions)table.getTableOptions());
		remove( lobby);
		add( gameCenterPanel);
		validate();

		NithEvent ne = new NithEvent( OkeyGameCenterPanel.SIT);
		ne.setByte( 0, table.getTableID());
		ne.setByte( 1, chair);
		writeEvent( ne);
	}


	public void NithFrame_WindowClosing( WindowEvent event)
	{
		closeFrameDirectly();
		System.exit(0);
	}
}

/*
 * Draws one Okey table's entry in the table list. It shows the getEndsAt value under the
 * start-point abbreviation with the rated text, letter badges for the esli, gostergeli and renk
 * options, a lock when an invite is needed, and either the table name or the rating range.
 * updateStrings, called from the constructor, caches the localized strings, while the options are
 * reread on every paint. Option changes therefore show on the next repaint, but new strings need
 * another updateStrings call. The info button opens the options dialog with its spectator list.
 */
package client.games.board.okey;

import client.ClientContextManager;
import client.games.Table;
import client.gui.nith.NithContainer;
import client.gui.nith.NithTablePanel;
import client.gui.nith.TablePanelItem;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;

/**
 *
 *    Masa listesinde bir okey masasini gosteren component sinifidir.
 *<p>Paket:  {@link client.games.board.okey}</p>
 */
public class OkeyTablePanelItem extends TablePanelItem
{

	//--------------
	//	INSTANCES
	//--------------

	private String ratedString;
	private String startPointAbrv;
	private String ratingRangeAbrv;


	//--------------
	//	METHODS
	//--------------

	/**
	 * Constructor.
	 */
	public OkeyTablePanelItem( NithTablePanel tablePanel, Table table)
	{
		super( tablePanel, table, 4);
		updateStrings();
	}


	public void updateStrings()
	{
		OkeyTableOptions tableOptions = (OkeyTableOptions)table.getTableOptions();

		ratedString = tableOptions.isRated() ?
			ClientContextManager.getString( "table.rated", 2) :
			ClientContextManager.getString( "table.unrated", 2);

		startPointAbrv = ClientContextManager.getString( "lobby.table.start_point_abrv", 3);
		ratingRangeAbrv = ClientContextManager.getString( "table.rating_range_abrv", 2);
	}


	/**
	 * Paints the component.
	 *
	 * @param g Graphics
	 */
	public void paint( Graphics g)
	{
		super.paint(g);

		OkeyTableOptions tableOptions = (OkeyTableOptions)table.getTableOptions();

		g.setFont( defaultFont);

		// rated or unrated
		g.setColor( Color.black);
		g.drawString(
			startPointAbrv + ": " + Integer.toString( tableOptions.getEndsAt() ) +
			"  " +  ratedString, 32, 15);


		g.setFont( largeFont);

		// masa ayarlari / table options
		if( tableOptions.isEsli())
		{
			g.setColor( Color.blue.brighter());
			g.drawString( "2", 125, 15);
		}

		// The badges sit in fixed 15-pixel columns (125, 140, 155, then the lock at 170), so an
		// unset option leaves its column empty rather than shifting the others.
		if( tableOptions.isGostergeli())
		{
			g.setColor( Color.green.darker());
			g.drawString( "G", 140, 15);
		}

		if( tableOptions.isRenk())
		{
			g.setColor( Color.red.brighter());
			g.drawString( "R", 155, 15);
		}

		// lock image
		if( tableOptions.isInviteNeeded() )
		{
			// The lock is drawn as a ring, a shaft and a tooth.
			final int keyX = 170;
			// The lock is a 6 by 6 ring at (170,4), a 2-pixel shaft from y 7 down to 15, and a 2
			// by 2 tooth at (170,13).
			g.setColor( Color.red.darker());
			g.fillOval( keyX, 4, 6, 6);
			g.fillRect( keyX+2, 7, 2, 8);
			g.fillRect( keyX, 13, 2, 2);
		}


		// masa ismi ya da puan araligi / table name or rating range
		g.setFont( defaultFont );

		// A table name takes precedence: when one is set, the rating range is not drawn even if
		// rating is limited. The name is shortened to fit the item width minus 35 pixels.
		if( tableOptions.getTableName() != null)
		{
			g.setColor( Color.red.brighter());

			String tName = NithContainer.fitLabel( tableOptions.getTableName(), getSize().width - 35, this, defaultFont);
			g.drawString( tName, 4, 35);
		}
		else if( tableOptions.isRatingLimited())
		{
			g.setColor(Color.black);
			g.drawString( ratingRangeAbrv + ": " + Integer.toString(tableOptions.getLowerRatingBound()) +
				"-" + Integer.toString(tableOptions.getUpperRatingBound()), 37, 27);
		}
	}


  public void infoButton_actionPerformed()
	{
		// For table 7 the title reads 7. followed by the localized table-options text.
		String title = Integer.toString( table.getTableID()) + ". " +
			ClientContextManager.getString( "table.table_options", 2);
		OkeyTableOptionsInfoDialog dialog = new OkeyTableOptionsInfoDialog( (Frame)ClientContextManager.getWindow(this), title, table, true);
		dialog.show();
	}
}

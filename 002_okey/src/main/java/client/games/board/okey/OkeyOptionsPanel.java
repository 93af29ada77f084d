/*
 * Draws the eight option lines of one okey table as pairs of a translated label and a value,
 * rebuilding the text from tableOptions on every paint.
 */
package client.games.board.okey;

import client.ClientContextManager;
import client.gui.nith.NithContainer;
import client.gui.nith.NithTheme;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Shows the options of an okey table, one per line, in 250 x 200.
 */
public class OkeyOptionsPanel extends NithContainer
{
	private OkeyTableOptions tableOptions;

	public OkeyOptionsPanel( OkeyTableOptions tableOptions)
	{
		this.tableOptions = tableOptions;
	}

	public void paint( Graphics g)
	{
		String name = tableOptions.getTableName();
		// Both bounds 0 mean no limit and print "-"; bounds 1200 and 1600 print "1200-1600".
		String range = tableOptions.isRatingLimited() ?
			tableOptions.getLowerRatingBound() + "-" + tableOptions.getUpperRatingBound() : "-";

		String[][] lines = {
			{ "table.name", name == null ? "-" : name },
			{ "table.start_point", Integer.toString( tableOptions.getEndsAt()) },
			{ tableOptions.isRated() ? "table.rated" : "table.unrated", "" },
			{ "table.esli", yesNo( tableOptions.isEsli()) },
			{ "table.gostergeli", yesNo( tableOptions.isGostergeli()) },
			{ "table.renk", yesNo( tableOptions.isRenk()) },
			{ "table.invite_needed", yesNo( tableOptions.isInviteNeeded()) },
			{ "table.rating_range", range }
		};

		// Labels at x 11, values at x 130, a line every 22 pixels.
		g.setFont( NithTheme.getTheme().getDefaultFont());
		for( int i=0; i<lines.length; i++)
		{
			int y = 24 + i*22;
			g.setColor( new Color( 128, 0, 0));
			g.drawString( ClientContextManager.getString( lines[i][0], 2), 11, y);
			g.setColor( new Color( 0, 0, 128));
			g.drawString( lines[i][1], 130, y);
		}
		// Children are painted after the text, so any child would cover it.
		super.paint(g);
	}

	private String yesNo( boolean b)
	{
		return ClientContextManager.getString( b ? "general.yes" : "general.no", 2);
	}
}

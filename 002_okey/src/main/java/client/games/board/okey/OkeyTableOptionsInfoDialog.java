/*
 * Shows one Okey table's options in a dialog, optionally with the list of players watching that
 * table. The constructor lays everything out at fixed pixel positions: the options panel at the
 * top, then, when spectators are shown, a list filled from the table's watchers, then a close
 * button. The dialog height and the button position depend on that flag. paint adds a title and a
 * rule above the spectator list only in that same mode, so the flag passed to the constructor
 * governs both layout and drawing.
 */
package client.games.board.okey;

import client.ClientContextManager;
import client.games.Player;
import client.games.Table;
import client.gui.nith.NithDialog;
import client.gui.nith.NithListPanel;
import client.gui.nith.NithTheme;
import client.gui.nith.PlayerListItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.util.Vector;

public class OkeyTableOptionsInfoDialog extends NithDialog
{
  private NithListPanel spectatorList;
  private Table table;
  private OkeyTableOptions tableOptions;
  private OkeyOptionsPanel okeyOptionsPanel;
  private Font normalFont, titleFont;
  private Color lineColor, titleColor, textColor;

  private boolean showSpectator;

  public OkeyTableOptionsInfoDialog( Frame parent, String title, Table table, boolean showSpectator)
  {
    super( parent, title, false);

    this.showSpectator = showSpectator;
    // The heights match the layout below. With spectators the list ends at 320 and the button sits
    // at 335; without them the button sits at 220, under the 200-pixel options panel.
    setSizeWithoutInsets( 250, showSpectator ? 374 : 260);

    this.table = table;
    // The cast assumes the table carries OkeyTableOptions; any other options type throws
    // ClassCastException here.
    this.tableOptions = (OkeyTableOptions)table.getTableOptions();

    NithTheme theme = NithTheme.getTheme();
    normalFont = theme.getDefaultFont();
    titleFont = theme.getLargeFont();
    titleColor = new Color( 128, 0, 0);
    lineColor = new Color( 128, 0, 0);
    textColor = new Color( 0, 0, 128);

		// okey panel ayarlari / okey panel settings
    okeyOptionsPanel = new OkeyOptionsPanel( tableOptions);
    dialogPanel.add(okeyOptionsPanel);
    okeyOptionsPanel.setBounds( 0, 0, 250, 200);


    // izleyici listesi / spectator list
    if( showSpectator)
    {
      String loginStr, pointStr;
      String[] columnNames, sortByStr;
      int[] seperatorLineX;

      // spectator list'i ayarla / configure spectator list
      loginStr = ClientContextManager.getString( "general.login", 2);
      pointStr = ClientContextManager.getString( "general.point", 2);
      columnNames = new String[]{ loginStr, pointStr };
      sortByStr = new String[]{ "LOGIN", "POINT"};
      seperatorLineX = new int[]{ 0, -52};

      spectatorList = new NithListPanel( columnNames, seperatorLineX, sortByStr, true);
      dialogPanel.add( spectatorList);
      spectatorList.setBounds( 0, 230, 220, 90);

      centerComponent( spectatorList);

      // table'daki izleyicileri listeye ekle / add the table's watchers to the list
      Vector watchers = table.getWatchers();

      for( int i=0; i<watchers.size(); i++)
      {
        // Each watcher is handled on its own, so one entry that fails (for example an element that
        // is not a Player) is printed and skipped while the rest are still listed.
        try
        {
          PlayerListItem playerListItem = new PlayerListItem( spectatorList, (Player)watchers.elementAt(i), 0);
          spectatorList.addList( playerListItem, true);
        }
        catch ( Exception ex){ ex.printStackTrace();}
      }
    }

    // kapat dugmesi / close button
    button1.setLabel( ClientContextManager.getString( "general.close", 2));
    button1.setBounds( 0, showSpectator ? 335 : 220, 75, 24);

    centerComponent( button1);
  }


  public void paint(Graphics g)
  {
    super.paint(g);

    if( showSpectator )
    {
      Dimension d = getSize();
      int y;

      // Drawing is shifted by the insets so that y 215 (title) and y 220 (rule) fall in the gap
      // between the options panel, which ends at 200, and the spectator list, which starts at 230.
      // The translate is undone afterwards so later painting is not offset.
      g.translate( insets.left, insets.top);

      // panela baslik at / put a title on panel
      g.setColor( titleColor);
      y = 215;
      g.setFont( titleFont);
      g.drawString( ClientContextManager.getString( "general.wathers", 2) + ":", 11, y);

      // text panele cizgi cek / draw the line on the panel
      g.setColor(lineColor);
      y += 5;
      g.drawLine(10, y, d.width-20, y);

      g.setColor( textColor);
      g.translate( -insets.left, -insets.top);
    }
  }
}

package client.games.board.okey;

import java.io.Serializable;

/**
 * The options of one okey table, as the server sends them with the table.
 */
public class OkeyTableOptions implements Serializable
{
	private boolean rated;
	private int endsAt;
	private boolean esli;
	private boolean gostergeli;
	private boolean renk;
	private boolean inviteNeeded;
	private String tableName;
	private int lowerRatingBound;
	private int upperRatingBound;

	/**
	 * @param tableName null for a table without a name
	 * @param lowerRatingBound 0 together with upperRatingBound 0 for a table open to every rating
	 */
	public OkeyTableOptions( boolean rated, int endsAt, boolean esli, boolean gostergeli, boolean renk,
		boolean inviteNeeded, String tableName, int lowerRatingBound, int upperRatingBound)
	{
		this.rated = rated;
		this.endsAt = endsAt;
		this.esli = esli;
		this.gostergeli = gostergeli;
		this.renk = renk;
		this.inviteNeeded = inviteNeeded;
		this.tableName = tableName;
		this.lowerRatingBound = lowerRatingBound;
		this.upperRatingBound = upperRatingBound;
	}

	public boolean isRated()
	{
		return rated;
	}

	/** Points each player starts with; the game ends when one has none left. */
	public int getEndsAt()
	{
		return endsAt;
	}

	/** Played in pairs. */
	public boolean isEsli()
	{
		return esli;
	}

	/** The indicator tile may be shown in the first turn. */
	public boolean isGostergeli()
	{
		return gostergeli;
	}

	public boolean isRenk()
	{
		return renk;
	}

	public boolean isInviteNeeded()
	{
		return inviteNeeded;
	}

	public String getTableName()
	{
		return tableName;
	}

	public boolean isRatingLimited()
	{
		return lowerRatingBound != 0 || upperRatingBound != 0;
	}

	public int getLowerRatingBound()
	{
		return lowerRatingBound;
	}

	public int getUpperRatingBound()
	{
		return upperRatingBound;
	}
}

package client.games.board.okey;

import java.util.Vector;

/**
 * One step of the hand check's backtracking: every set (Terse) that could take the tile value
 * id, tried one after the other.
 */
public class OkeyNode
{
	private int id;
	private Vector terseVector = new Vector();
	private Terse[] terses;
	// index of the set tried now, -1 before the first
	private int current = -1;

	public OkeyNode( int id)
	{
		this.id = id;
	}

	public int getID()
	{
		return id;
	}

	public void addTerse( Terse terse)
	{
		terseVector.addElement( terse);
	}

	/**
	 * Fixes the sets added so far as the ones to try; call it after the last addTerse.
	 */
	public void establishArray()
	{
		terses = new Terse[terseVector.size()];
		terseVector.copyInto( terses);
	}

	public boolean isTerseRemains()
	{
		return current+1 < terses.length;
	}

	/**
	 * Returns the set tried now, or null before the first getNextTerse.
	 */
	public Terse getCurrentTerse()
	{
		if( current < 0)
			return null;
		return terses[current];
	}

	/**
	 * Moves on to the next set and returns it; check isTerseRemains first.
	 */
	public Terse getNextTerse()
	{
		current++;
		return terses[current];
	}
}

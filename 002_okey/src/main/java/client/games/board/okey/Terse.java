/*
 * Holds a group of tile values as an int array, together with how many okey tiles were used to
 * form it. The array is kept by reference, so getElements returns the caller's own array.
 */
package client.games.board.okey;

public class Terse
{
  //--------------
	//	INSTANCE
	//--------------
	int[] elements;
	int amountOfOkeyUsed = 0;


	public Terse (int[] array)
	{
		this.elements = array;
	}

	public int[] getElements( )
	{
		return this.elements;
	}

	public String toString()
	{
		// - ile ayrilmis / separated by -
		String s = "";
		// Every element gets a leading dash, so the array {3,4,5} gives -3-4-5, and an empty array
		// gives an empty string.
		for (int i=0; i<elements.length; i++)
		s = s + "-" + Integer.toString( elements[i]);
		return s;
	}

	public int getAmountOfOkeyUsed()
	{
		return amountOfOkeyUsed;
	}

	public void setAmountOfOkeyUsed( int i)
	{
		amountOfOkeyUsed = i;
	}
}

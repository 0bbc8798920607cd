/*
 * Walks a SelectionList upward from index 0 or downward from its last index, and remove deletes
 * the element most recently returned.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class DirectionalIterator implements Iterator
{
	final SelectionList list;
	boolean ascending;
	int cursor;
	int lastReturned;

	public DirectionalIterator(SelectionList list, boolean ascending)
	{
		this.list = list;
		this.ascending = ascending;

		if (ascending)
			cursor = 0;
		else
			cursor = list.size()-1;

		// -1 means remove is not allowed until next runs.
		lastReturned = -1;
	}

	@Override
	public final boolean hasNext()
	{
		if (ascending)
			return cursor != list.size();
		else
			return cursor != -1;
	}

	@Override
	public final Object next()
	{
		if (ascending)
		{
			if (cursor >= list.size()) throw new NoSuchElementException();
		}
		else if (cursor < 0) throw new NoSuchElementException();
		
		Object o = list.get(cursor);
		lastReturned = cursor;

		if (ascending)
			cursor++;
		else
			cursor--;

		return o;
	}

	@Override
	public final void remove()
	{
		if (lastReturned == -1)
			throw new IllegalStateException("No current element to remove");
		
		list.remove(lastReturned);
		
		// Upward, returning index 2 leaves cursor 3; after the removal later elements shift down,
		// so cursor becomes 2. Downward, cursor is already below the removed index and stays.
		if (cursor > lastReturned)
			cursor--;
		
		lastReturned = -1;
	}
}

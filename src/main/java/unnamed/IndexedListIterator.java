/*
 * A ListIterator over a SelectionList that moves both ways from a start position checked by
 * checkPositionIndex; cursor sits between elements and lastReturned records which index remove or
 * set may act on.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

final class IndexedListIterator implements ListIterator
{
	final SelectionList list;
	int cursor;
	int lastReturned;

	public IndexedListIterator(SelectionList list, int index)
	{
		this.list = list;
		list.checkPositionIndex(index);
		cursor = index;
		lastReturned = -1;
	}

	@Override
	public final boolean hasNext()
	{
		return cursor < list.size();
	}

	@Override
	public final boolean hasPrevious()
	{
		return cursor > 0;
	}

	@Override
	public final Object next()
	{
		if (cursor >= list.size())
			throw new NoSuchElementException();

		Object o = list.get(cursor);
		lastReturned = cursor;
		cursor++;

		return o;
	}

	@Override
	public final int nextIndex()
	{
		return cursor;
	}

	@Override
	public final Object previous()
	{
		// Stepping back first means that from cursor 3 this returns index 2, as would a following
		// next.
		if (cursor <= 0)
			throw new NoSuchElementException();
		else
			cursor--;
		
		Object o = list.get(cursor);
		lastReturned = cursor;
		
		return o;
	}

	@Override
	public final int previousIndex()
	{
		return cursor-1;
	}

	@Override
	public final void remove()
	{
		if (lastReturned == -1)
			throw new IllegalStateException("No current element to remove");
		
		list.remove(lastReturned);
		
		// The removed index is below cursor only after next.
		if (cursor > lastReturned)
			cursor--;
		
		lastReturned = -1;
	}

	@Override
	public final void set(Object o)
	{
		if (lastReturned == -1)
			throw new IllegalStateException("No current element to set");
		
		list.set(lastReturned, o);
	}

	@Override
	public final void add(Object o)
	{
		list.add(cursor, o);
		cursor++;
		
		// After add, remove and set are refused until next or previous runs again.
		lastReturned = -1;
	}

}

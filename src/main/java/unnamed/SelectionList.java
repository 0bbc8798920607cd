package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * List whose changes all go through the protected element hooks, so that a subclass such as
 * ImmutableList can refuse them.
 */
public class SelectionList<E> extends AbstractList<E> implements Serializable
{
	private final ArrayList<E> elements;

	public SelectionList()
	{
		elements = new ArrayList<E>();
	}

	protected SelectionList(SelectionList<E> list)
	{
		elements = new ArrayList<E>(list.elements);
	}

	@Override
	public E get(int index)
	{
		return elements.get(index);
	}

	@Override
	public int size()
	{
		return elements.size();
	}

	@Override
	public void add(int index, E element)
	{
		insertElement(index, element);
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean addAll(int index, Collection<? extends E> collection)
	{
		return addAll(index, (E[]) collection.toArray());
	}

	@Override
	public E set(int index, E element)
	{
		return replaceElement(index, element);
	}

	@Override
	public E remove(int index)
	{
		return removeElement(index);
	}

	@Override
	protected void removeRange(int fromIndex, int toIndex)
	{
		for (int index = toIndex - 1; index >= fromIndex; index--)
			removeAt(index);
	}

	@Override
	public void clear()
	{
		clearElements();
	}

	@Override
	public Iterator<E> iterator()
	{
		return new DirectionalIterator(this, true);
	}

	@Override
	public ListIterator<E> listIterator(int index)
	{
		return new IndexedListIterator(this, index);
	}

	final void checkPositionIndex(int index)
	{
		if (index < 0 || index > size())
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
	}

	protected boolean insertElement(int index, E element)
	{
		elements.add(index, element);
		return true;
	}

	protected boolean addAll(int index, E[] newElements)
	{
		for (int offset = 0; offset < newElements.length; offset++)
			elements.add(index + offset, newElements[offset]);
		return newElements.length != 0;
	}

	protected E replaceElement(int index, E element)
	{
		return elements.set(index, element);
	}

	protected E removeElement(int index)
	{
		return elements.remove(index);
	}

	protected void removeAt(int index)
	{
		elements.remove(index);
	}

	protected void clearElements()
	{
		elements.clear();
	}
}

/*
 * A SelectionList built from another list whose overridden mutation hooks all throw
 * UnsupportedOperationException, so reads go through the parent class while changes are refused.
 */
package unnamed;

public final class ImmutableList<E> extends SelectionList<E>
{
	private static final long serialVersionUID = -1352274047348922584L;
	
	protected ImmutableList(SelectionList<E> list)
	{
		super(list);
	}
	
	@Override
	protected final boolean insertElement(int index, E element)
	{
		throwImmutable();
		// Never reached, but the compiler cannot see that throwImmutable always throws, so each
		// hook still needs a return.
		return false;
	}

	@Override
	protected final boolean addAll(int index, E[] elements)
	{
		throwImmutable();
		return false;
	}

	@Override
	protected final E replaceElement(int index, E element)
	{
		throwImmutable();
		return null;
	}

	@Override
	protected final E removeElement(int index)
	{
		throwImmutable();
		return null;
	}

	@Override
	protected final void removeAt(int index)
	{
		throwImmutable();
	}

	@Override
	protected final void clearElements()
	{
		throwImmutable();
	}
	
	private static void throwImmutable()
	{
		throw new UnsupportedOperationException("list is immutable");
	}

}

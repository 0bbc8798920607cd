/*
 * Fixed set of content kind constants, listed in declaration order.
 */
package unnamed;

public enum ContentType
{
    AUDIO, PDF, TEXT, E, P, N, Q, S, V, IG, WU, EMBED, ARTICLE, NOTIFICATION, FORM;
    
    private ContentType()
    {
    }
}

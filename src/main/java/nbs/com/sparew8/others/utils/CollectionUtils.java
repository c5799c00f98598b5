/*
 * Static helpers that build a new ArrayList from a collection, either keeping the elements a
 * predicate accepts or mapping each element through a functor, in iteration order, without
 * changing the input.
 */
package nbs.com.sparew8.others.utils;

import java.util.ArrayList;
import java.util.Collection;

public class CollectionUtils {
    public static <T> Collection<T> filter(Collection<T> collection, Predicate<T> predicate) {
        Collection<T> result = new ArrayList<T>();

        for (T element: collection) {
            if (predicate.apply(element))
                result.add(element);
        }

        return result;
    }


    public static <T, U> Collection<U> transform(Collection<T> collection, Functor<T, U> functor) {
        Collection<U> result = new ArrayList<U>();

        for (T element: collection) {
            U newElement = functor.invoke(element);

            // Null results from the functor are dropped, so mapping three elements where one
            // yields null gives a two-element result.
            if (newElement != null)
                result.add(newElement);
        }

        return result;
    }


    public interface Predicate<T> {
        boolean apply(T element);
    }


    public interface Functor<T, U> {
        U invoke(T e);
    }
}

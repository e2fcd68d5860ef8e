/*
 * Source-only repeatable marker pairing a type T with a binder P accepting T.
 */
package app.binding

@Repeatable
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class TypeBinding<T, P : Binder<in T>>

/*
 * Lets a service interface be given as a type argument, delegating to create with its Class.
 */
package retrofit

import retrofit.Retrofit

private inline fun <reified T : Any> Retrofit.create(): T = create(T::class.java)

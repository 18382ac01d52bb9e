/*
 * Base for use cases: invoke runs execute and turns any Exception into Result(false) with null
 * data, discarding the exception; success carries the response.
 */
package com.belrelia.sdk.usecases.base

abstract class UseCase<Request, Response> {
    data class Result<T>(val success: Boolean, val data: T? = null)

    fun interface OnResult<T> {
        fun onResult(result: Result<T>)
    }

    protected abstract fun execute(request: Request): Response

    operator fun invoke(request: Request): Result<Response> =
        try { Result(true, execute(request)) } catch (exception: Exception) { Result(false) }

    /** Calls back on the caller's thread. */
    fun invoke(request: Request, onResult: OnResult<Response>) = onResult.onResult(invoke(request))
}

/*
 * Reaches the server's team endpoints through a Retrofit service built from the app assembly's
 * base URL, HTTP client and event bus. Each public method calls the matching MyTeamApi endpoint.
 * If the response envelope carries an error, the method throws it as a CodeException; otherwise it
 * returns the success payload. Parsing uses the base Gson extended with WidgetDeserializer, so the
 * widgets inside EmployeeWidgets can be read.
 */
package com.elberex.myteam.services

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.CodeException
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.core.data.api.ProfileDto
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.view.results_widget.WidgetDeserializer
import com.elberex.myteam.data.beans.EmployeeListBean
import com.elberex.myteam.data.beans.MaterialListBean
import com.google.gson.Gson
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The server's my-team calls: the employees of a manager, an employee's widgets, the team's materials. */
class MyTeamApiService : RetrofitInteractorService<MyTeamApiService.MyTeamApi>(
    BaseApp.getApplication().assembly.getNamedInstance(String::class.java, BaseUrl::class.java),
    BaseApp.getApplication().assembly.getInstance(OkHttpClient::class.java),
    BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java)
) {
    /**
     * Two endpoints are suspend calls and the materials one returns an RxJava Single; each answers
     * with the same error-or-success envelope.
     */
    interface MyTeamApi {
        @GET("team/employees")
        suspend fun getEmployees(@Query("manager_id") managerId: Int): BaseElberexBean<List<EmployeeListBean>, Any>

        @GET("team/employees/{id}/widgets")
        suspend fun getWidgets(@Path("id") id: Int, @Query("manager_id") managerId: Int): BaseElberexBean<EmployeeWidgets, Any>

        @GET("team/materials")
        fun getMaterials(@Query("manager_id") managerId: Int): Single<BaseElberexBean<List<MaterialListBean>, Any>>
    }

    /** An employee's profile and widgets, and whether the user keeps them among their favourites (1). */
    class EmployeeWidgets(val profile: ProfileDto, val widgets: List<Widget>, val isFavorite: Int)

    override fun getServiceClass() = MyTeamApi::class.java

    /**
     * Copies the base Gson's settings and adds WidgetDeserializer for every Widget, the type the
     * widgets endpoint returns in EmployeeWidgets.widgets.
     */
    override fun getGson(): Gson = super.getGson().newBuilder().registerTypeAdapter(Widget::class.java, WidgetDeserializer).create()

    /**
     * The envelope's error is thrown first; otherwise success is asserted non-null, so an envelope
     * with neither throws a NullPointerException.
     */
    suspend fun getWidgets(id: Int, managerId: Int): EmployeeWidgets {
        val bean = getRetrofitService().getWidgets(id, managerId)
        bean.error?.let { throw CodeException(it.code, it.message) }
        return bean.success!!
    }

    /**
     * The error check runs inside map, so the CodeException reaches the subscriber as the Single's
     * error instead of being thrown to the caller; a missing success becomes an empty list.
     */
    fun getMaterials(managerId: Int): Single<List<MaterialListBean>> = getRetrofitService().getMaterials(managerId).map { bean ->
        bean.error?.let { throw CodeException(it.code, it.message) }
        bean.success.orEmpty()
    }

    /**
     * Unlike getWidgets, a missing success yields an empty list rather than an exception.
     */
    suspend fun getEmployees(managerId: Int): List<EmployeeListBean> {
        val bean = getRetrofitService().getEmployees(managerId)
        bean.error?.let { throw CodeException(it.code, it.message) }
        return bean.success.orEmpty()
    }
}

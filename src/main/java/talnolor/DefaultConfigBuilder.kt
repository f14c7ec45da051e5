/*
 * Configures a builder in three ordered steps: setup from install(), then interceptor
 * installation, then the current ServiceConfig taken from ConfigHolder.
 */
package talnolor

public object DefaultConfigBuilder : Function1<ConfigBuilder.Builder, Unit> {
    override fun `invoke`(builder: ConfigBuilder.Builder) {
        builder.setup(install())
        ConfigExtensions.install(builder, arrayOf(InterceptorFactory), DefaultInterceptorHandler)
        builder.setConfig(ConfigHolder.config.value as ServiceConfig)
    }

}

package app.network.calls;

/**
 * Posted on a null catalog response; reports via listener's onCallServerError.
 */
class CatalogServerErrorTask implements Runnable
{
    final CatalogSyncCall call;

    CatalogServerErrorTask(CatalogSyncCall call)
    {
        this.call = call;
    }

    @Override
    public void run()
    {
        call.getListener().onCallServerError(call);
    }
}

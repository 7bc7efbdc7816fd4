package in.co.welretix.cms.activity;

/**
 * The time-sheet form for the detail under review, which arrives as "wo_id".
 */
public class WOTransactionDetailsFillsheet extends FillTimeSheet {

    @Override
    protected String detailId() {
        return getIntent().getStringExtra("wo_id");
    }
}

/*
 * Holds the work-order detail row. newInstance finds the number, company, party, date, keyword and
 * description views, and setItemText fills them. Only the description is converted from HTML to
 * plain text.
 */
package in.co.welretix.cms.holder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import in.co.welretix.cms.R;

public class FregmentWODetailHolder  extends RecyclerView.ViewHolder
{
    private static final String TAG = RecyclerItemViewHolder.class.getSimpleName();
    TextView w_o_no,comp_name,party_name,date,keyword,work_desc;
    public FregmentWODetailHolder(View itemView,TextView w_o_no,TextView comp_name,TextView party_name,TextView date,TextView keyword,TextView work_desc) {
        super(itemView);
        this.w_o_no=w_o_no;
        this.comp_name=comp_name;
        this.party_name=party_name;
        this.date=date;
        this.keyword=keyword;
        this.work_desc=work_desc;
    }
    public static FregmentWODetailHolder newInstance(View itemView)
    {
       TextView w_o_no=itemView.findViewById(R.id.workorder_no);
        TextView comp_name=itemView.findViewById(R.id.comp_name);
        TextView party_name=itemView.findViewById(R.id.party_name);
        TextView date=itemView.findViewById(R.id.date);
        TextView keyword=itemView.findViewById(R.id.keyword);
        TextView work_desc=itemView.findViewById(R.id.work_desc);
        return new FregmentWODetailHolder(itemView,w_o_no,comp_name,party_name,date,keyword,work_desc);

    }

    /**
     * Arguments map in order to number, company, party, date, keyword and description. The first
     * five are shown unchanged.
     */
    public void setItemText(String wo_no,String c_name,String p_name,String d,String keywor,String w_desc)
    {
        w_o_no.setText(wo_no);
        comp_name.setText(c_name);
        party_name.setText(p_name);
        date.setText(d);
        keyword.setText(keywor);
        // fromHtml with toString keeps the text and drops the tags, so <p>Replace <i>valve</i></p>
        // shows as Replace valve, with the paragraph turned into line breaks.
        work_desc.setText(Html.fromHtml(w_desc).toString());
    }
}

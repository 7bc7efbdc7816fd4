/*
 * Holds one draft work-order detail row. newInstance finds the description, our-target,
 * client-target and assigned-to views, and setitemtext fills them, converting only the description
 * from HTML to plain text.
 */
package in.co.welretix.cms.holder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import in.co.welretix.cms.R;

public class DraftWorkMoreDetailHolder extends RecyclerView.ViewHolder{

    TextView text_workdesc,text_our_target,text_client_target,text_assigen_to;

    public DraftWorkMoreDetailHolder(View itemView, TextView text_workdesc, TextView text_our_target, TextView text_client_target, TextView text_assigen_to) {
        super(itemView);
        this.text_workdesc=text_workdesc;
        this.text_our_target=text_our_target;
        this.text_client_target=text_client_target;
        this.text_assigen_to=text_assigen_to;
    }
    public static DraftWorkMoreDetailHolder newInstance(View itemView)
    {
        TextView textworkdescText=(TextView)itemView.findViewById(R.id.work_desc);
        TextView text_our_targetText=(TextView)itemView.findViewById(R.id.our_target);
        TextView text_client_targetText=(TextView)itemView.findViewById(R.id.client_target);
        TextView text_assign_to=(TextView)itemView.findViewById(R.id.assigned_to);

        return new DraftWorkMoreDetailHolder(itemView,textworkdescText,text_our_targetText,text_client_targetText,text_assign_to);
    }
    /**
     * The three values after the description are shown exactly as given.
     */
    public void setitemtext(String work_desc,String our_target,String client_target,String assigned_to)
    {
        // fromHtml parses the markup and toString drops the styling, so <b>Check</b> pump shows as
        // Check pump. Block tags such as <p> turn into line breaks.
        this.text_workdesc.setText(Html.fromHtml(work_desc).toString());
        this.text_our_target.setText(our_target);
        this.text_client_target.setText(client_target);
        this.text_assigen_to.setText(assigned_to);
    }
}

/*
 * Shows messages in a RecyclerView, each row holding the message rendered from HTML and a
 * timestamp shortened by formatToYesterdayOrToday. The row count is the size given to the
 * constructor, not the list's length. Each row view carries its position as a tag and uses the
 * click listener passed in. The static helper turns a "yyyy-MM-dd HH:mm:ss" string into a 12-hour
 * time for today or a month-name date otherwise.
 */
package com.belrofen.tgsuite.Adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.tgsuite.Model.MessageDataModel;
import com.belrofen.tgsuite.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Message_Adapter extends RecyclerView.Adapter<Message_Adapter.ViewHolder> {

    private View.OnClickListener mViewClick;
    private Context context;
    private ArrayList<MessageDataModel> items;
    /**
     * getItemCount returns this value as is; a position past the end of items makes items.get
     * throw inside onBindViewHolder, where the exception is printed and the row keeps its old
     * contents.
     */
    int size;
    public class ViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        TextView txtmsg, txtime;

        public ViewHolder(Context context, View itemView) {
            super(itemView);

            this.txtmsg = itemView.findViewById(R.id.txtmsg);
            this.txtime = itemView.findViewById(R.id.txtime);
            // Each new holder also publishes its views through the adapter's public txtmsg and
            // txtime fields, so those fields point to the most recently created row.
            Message_Adapter.this.txtmsg = this.txtmsg;
            Message_Adapter.this.txtime = this.txtime;

        }
    }

    public TextView txtmsg, txtime;

    public Message_Adapter(Context context, ArrayList<MessageDataModel> items,
                           int size, View.OnClickListener onClickListener) {

        this.context = context;
        this.items = items;
        this.size = size;
        this.mViewClick = onClickListener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_messages, parent, false);

        return new ViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        try {
            // The substring runs from 0 to the message's full length, so answer is the whole
            // message text.
            String answer = items.get(position).getMessage().substring(0, items.get(position).message.length());
            String title = items.get(position).getDate();

            holder.txtmsg.setText(Html.fromHtml(answer));
            // A timestamp that fails to parse throws here after the message is set, leaving the
            // time view with whatever a recycled row showed.
            holder.txtime.setText(formatToYesterdayOrToday(title));

            // The tag lets the shared mViewClick listener find which position was tapped.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(mViewClick);
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    public int getItemCount() {
        return size;
    }

    public static String formatToYesterdayOrToday(String date) throws ParseException {

        // Parsing uses the default time zone; the text must begin with the full date and time
        // pattern, or ParseException reaches the caller.
        Date dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
        Calendar c = Calendar.getInstance();
        c.setTime(dateTime);
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);

        DateFormat formatter = new SimpleDateFormat("HH:mm");

        DateFormat formatter12 = new SimpleDateFormat("MMMM-dd-yyyy");
        Log.e("Hour Formatter : ", formatter.format(dateTime) + "");

        int hour = Integer.parseInt(new SimpleDateFormat("HH").format(dateTime));
        int min = Integer.parseInt(new SimpleDateFormat("mm").format(dateTime));

        updateTime(hour, min);

        Calendar currentDate = Calendar.getInstance();
        int hourOfDay = currentDate.get(Calendar.HOUR_OF_DAY);
        int hourOfDays = c.get(Calendar.HOUR_OF_DAY);

        // Today means the same year and day of year as the device clock; anything else, including
        // yesterday, takes the date branch.
        if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {

            // same day: show only the 12-hour time
            String am_pm;

            // Maps hours 0 to 23 to 12-hour form: 0 gives 12 AM, 12 gives 12 PM, 14 gives 2 PM, so
            // hour 14 with minute 7 returns "02:07 PM".
            if (hour > 12) {
                hour = hour - 12;
                am_pm = "PM";
            } else if (hour == 0) {
                hour = hour + 12;
                am_pm = "AM";
            } else if (hour == 12)
                am_pm = "PM";
            else
                am_pm = "AM";

            return String.format("%02d:%02d %s", hour, min, am_pm);

        } else {

            // Formats as full month name, day and year joined by hyphens, then rebuilds it as
            // month name, a space, the two-digit day, a comma and the year; the month name follows
            // the default locale.
            String[] parts = formatter12.format(dateTime).split("-");
            return parts[0] + " " + parts[1] + ", " + parts[2];

        }

    }

    /**
     * Applies the same 12-hour conversion as above but only writes the result to the log; it
     * returns nothing and leaves the caller's values unchanged.
     */
    public static void updateTime(int hours, int mins) {

        String timeSet = "";
        if (hours > 12) {
            hours = hours - 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours = hours + 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";

        Log.e("time", hours + ":" + timeSet);

    }
}

/*
 * Shows recipient addresses as to_tile chips over a list that the caller shares. Tapping a chip
 * removes that address from the caller's list itself and redraws every row.
 */
package in.ac.zalnolin.nitrmail.ui.activity.mail.support.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.ac.zalnolin.nitrmail.R;

import java.util.ArrayList;

public class ToListAdaptor extends RecyclerView.Adapter<ToListAdaptor.Viewholder> {

    /**
     * The caller's list itself, so removals here also change the caller's recipients.
     */
    private ArrayList<String> arrayList;
    private Context context;

    public ToListAdaptor(ArrayList<String> arrayList,Context context){
        this.arrayList=arrayList;
        this.context=context;
    }

    @NonNull
    @Override
    public ToListAdaptor.Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View listItem= LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.to_tile,parent,false);
        return new Viewholder(listItem);

    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, final int position) {
         holder.to.setText(arrayList.get(position));
         holder.to.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Removes by the position captured at bind time. notifyDataSetChanged rebinds
                 // every row, so the remaining listeners capture their new positions before the
                 // next tap.
                 arrayList.remove(position);
                 notifyDataSetChanged();
             }
         });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class Viewholder extends RecyclerView.ViewHolder{

        TextView to;
        public Viewholder(View itemView) {
            super(itemView);
            to=itemView.findViewById(R.id.to);
        }
    }
}
